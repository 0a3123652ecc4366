/*
 * Clickable span over the register part of the login agreement text; a tap opens the registration
 * agreement page in an in-app web activity.
 */
package app.ui.fragment;

import app.support.ResourceUtils;

import android.view.View;

import com.selrovan.usersdk.ui.YYHWebActivity;

class RegisterProtocolSpan extends LoginFragment.LinkSpan {
    final LoginFragment loginFragment;

    RegisterProtocolSpan(LoginFragment loginFragment) {
        // Binds the inner LinkSpan base to this fragment instance.
        loginFragment.super();
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View widget) {
        YYHWebActivity.launch(loginFragment.getActivity(), "http://www.market.example/static/protocol-cli.html", loginFragment.getString(ResourceUtils.getStringId(loginFragment.getContext(), "yyh_title_register_web")));
    }
}
