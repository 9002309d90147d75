// Stand-in for the SDK's sign-in server, which is not rebuilt here: it issues a new guest account
// (random uid and token) each time it is asked.
package com.cmcm.cmgame.user;

import com.cmcm.cmgame.bean.UserInfoBean;

import java.security.SecureRandom;
import java.util.UUID;

class SignInService {

    static UserInfoBean guestLogin() {
        UserInfoBean account = new UserInfoBean();
        account.setUid(String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE)));
        account.setToken(UUID.randomUUID().toString());
        return account;
    }
}
