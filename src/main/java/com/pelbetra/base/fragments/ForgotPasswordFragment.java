/*
 * Screen for requesting a password reset by email, which follows a view contract that its
 * presenter calls back into. The presenter is built with a UsersService and this fragment as its
 * view; after the views are bound, onViewAttached and loadCommunity run, and the loaded
 * community's accent colour tints the title, button and email field. Tapping reset disables the
 * button until the presenter reports success or an error, which blocks repeat submissions. The
 * sign-in link asks the host, which must implement Listener, to show the login screen.
 */
package com.pelbetra.base.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetra.base.R;
import com.pelbetra.base.contracts.ForgotPasswordContract;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.presenters.ForgotPasswordPresenter;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.AndroidUtil;

public class ForgotPasswordFragment extends BaseFragment<ForgotPasswordPresenter> implements ForgotPasswordContract.View {

    public static ForgotPasswordFragment newInstance() { return new ForgotPasswordFragment(); }

    @BindView(R.id.reset_password) protected TextView resetPassword;
    @BindView(R.id.reset_button) protected AppCompatButton resetButton;
    @BindView(R.id.email_address) public AppCompatEditText emailAddress;
    protected Listener listener;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement Listener, so
        // attaching fails immediately.
        listener = (Listener) context;
    }

    @Override public ForgotPasswordPresenter onCreatePresenter() {
        return new ForgotPasswordPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(), new UsersService(getApiService(), getPreferences()), this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Views are bound before the presenter is told it is attached, since its callbacks write
        // to these fields.
        getPresenter().onViewAttached();
        getPresenter().loadCommunity();
    }

    @OnClick(R.id.signin_button) public void signin(View view) {
        listener.showLoginFragment();
    }

    @OnClick(R.id.reset_button) public void reset() {
        resetButton.setEnabled(false);
        // Sends the field's text exactly as typed, without trimming it.
        getPresenter().resetPassword(emailAddress.getText().toString());
    }

    @Override public void onCommunityLoaded(Community community) {
        // parseColor throws if the community's accentColor is not a valid colour string.
        int accentColor = Color.parseColor(community.accentColor);
        resetPassword.setTextColor(accentColor);
        resetButton.setSupportBackgroundTintList(ColorStateList.valueOf(accentColor));
        emailAddress.setSupportBackgroundTintList(AndroidUtil.editTextColorStateList(accentColor));
    }

    @Override public void onPasswordResetSuccess() {
        resetButton.setEnabled(true);
        Toast.makeText(getContext(), R.string.reset_password_success, Toast.LENGTH_LONG).show();
    }

    @Override public void onPasswordResetError(String message) {
        resetButton.setEnabled(true);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the hosting context; onAttach casts the context to this type.
     */
    public interface Listener {

        void showLoginFragment();
    }
}
