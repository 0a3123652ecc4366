/*
 * Clickable span over the privacy part of the login agreement text; a tap opens the privacy page
 * in an in-app web activity.
 */
package app.ui.fragment;

import app.support.ResourceUtils;

import android.view.View;

import com.selrovan.usersdk.ui.YYHWebActivity;

class PrivacyProtocolSpan extends LoginFragment.LinkSpan {
    final LoginFragment loginFragment;

    PrivacyProtocolSpan(LoginFragment loginFragment) {
        // Binds the inner LinkSpan base to this fragment instance.
        loginFragment.super();
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View widget) {
        YYHWebActivity.launch(loginFragment.getActivity(), "http://www.market.example/static/privacy_protocol.html", loginFragment.getString(ResourceUtils.getStringId(loginFragment.getContext(), "yyh_title_privacy_web")));
    }
}
