/*
 * Subclass of LoginActivity that binds its fields and views around the base class's lifecycle.
 * onCreate injects the preference helper, the application object, the presenter and the loginBody
 * extra, then sets the activity_login_new layout. Setting the layout triggers onViewChanged, which
 * looks up the login views, attaches click, focus and text listeners, and finally calls init().
 * The static notifier swap in onCreate makes the listener registration in init_ land on this
 * activity's own notifier. IntentBuilder_ builds the launching Intent, carrying an optional
 * SocialRegister under the loginBody key that injectExtras_ reads back.
 */
package com.lormenix.superfan.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.login.widget.LoginButton;
import com.lormenix.superfan.GlobalClass_;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.PreferenceUtil_;
import com.lormenix.superfan.model.app.SocialRegister;
import com.lormenix.superfan.rx.ui.login.RxLoginPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Key of the SocialRegister extra; injectExtras_ and IntentBuilder_.loginBody spell the same
	 * string as a literal, so all three must stay equal.
	 */
	public static final String LOGIN_BODY_EXTRA = "loginBody";

	/**
	 * Holds the listeners registered during init_ and calls them each time a content view is set.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this activity's notifier as the current static one, so
		// registerOnViewChangedListener in init_ adds this activity to it; the previous notifier
		// is put back right after super.onCreate.
		OnViewChangedNotifier previousNotifier = 
			   OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Injection runs before super.onCreate, so pref, app, mPresenter and loginBody are set
		// before any code in the base onCreate could read them.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the notifier is restored and still reaches onViewChanged,
		// because the overridden setContentView notifies onViewChangedNotifier_ directly.
		setContentView(R.layout.activity_login_new);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Lets onViewChanged look up views through the HasViews interface.
		return this.findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
            this.pref = new PreferenceUtil_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.app = GlobalClass_.getInstance();
		mPresenter = RxLoginPresenter_.getInstance_(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies the listeners, so view fields and handlers are
		// bound again whenever the content changes.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Entry point for starting this screen, e.g.
	 * LoginActivity_.intent(context).loginBody(body).start().
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup returns null when the layout lacks the id; each listener block below checks for
		// that before attaching.
		root = ((View) hasViews.internalFindViewById(R.id.root));
		title = ((TextView) hasViews.internalFindViewById(R.id.title));
		back = ((ImageView) hasViews.internalFindViewById(R.id.back));
		facebookLogin = ((ImageView) hasViews.internalFindViewById(R.id.facebookLogin));
		loginWithFacebook = ((LoginButton) hasViews.internalFindViewById(R.id.loginWithFacebook));
		kakaoLogin = ((ImageView) hasViews.internalFindViewById(R.id.kakaoLogin));
		email = ((EditText) hasViews.internalFindViewById(R.id.email));
		password = ((EditText) hasViews.internalFindViewById(R.id.password));
		wrongPassword = ((TextView) hasViews.internalFindViewById(R.id.wrongPassword));
		emailLoginBtn = ((ImageView) hasViews.internalFindViewById(R.id.emailLoginBtn));
		findPasswordBtn = ((ImageView) hasViews.internalFindViewById(R.id.findPasswordBtn));
		emailUnderline = hasViews.internalFindViewById(R.id.emailUnderline);
		passwordUnderline = hasViews.internalFindViewById(R.id.passwordUnderline);
		progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
		if (findPasswordBtn != null) {
			findPasswordBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.resetPassword();
				}
			});
		}
		if (emailLoginBtn != null) {
			emailLoginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.setEmailLoginBtn();
				}
			});
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.backClicked();
				}
			});
		}
		if (facebookLogin != null) {
			facebookLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.facebookLoginClicked();
				}
			});
		}
		if (kakaoLogin != null) {
			kakaoLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.kakaoClicked();
				}
			});
		}
		if (root != null) {
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginActivity_.this.setRoot();
				}
			});
		}
		// Focus changes on the email and password fields are passed to the base class handlers as
		// a boolean.
		if (email != null) {
			email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focus) {
					LoginActivity_.this.focusChangedOnEmail(
						((boolean) focus));
				}
			});
		}
		if (password != null) {
			password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focus) {
					LoginActivity_.this.focusChangedOnPassword(
						((boolean) focus));
				}
			});
		}
		{
			// The password field is looked up again as a TextView; every text edit calls
			// setPasswordTextChange.
			TextView view = ((TextView) hasViews.internalFindViewById(R.id.password));
			if (view!= null) {
				view.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable s) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						LoginActivity_.this.setPasswordTextChange();
					}
				});
			}
		}
		{
			// Edits to the email field call the same setPasswordTextChange handler as the password
			// field, so typing in either field triggers it.
			TextView view = ((TextView) hasViews.internalFindViewById(R.id.email));
			if (view!= null) {
				view.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable s) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						LoginActivity_.this.setPasswordTextChange();
					}
				});
			}
		}
		// init() runs last, after all view fields are bound and listeners attached, so it can use
		// any of them.
		init();
	}

	private void injectExtras_() {
		// loginBody is read only when the extras bundle exists and holds the key; otherwise the
		// field keeps its current value.
		Bundle extras_ = this.getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey("loginBody")) {
				this.loginBody = ((SocialRegister) extras_.getSerializable("loginBody"));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Injecting again after setIntent refreshes loginBody from the new Intent's extras.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

		/**
		 * Set only by the fragment constructor; when present, startForResult goes through the
		 * fragment so the fragment receives the result.
		 */
		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, LoginActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The context comes from fragment.getActivity(), so the fragment must be attached when
			// the builder is created.
			super(fragment.getActivity(), LoginActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Fragment first, then an Activity context with the stored options; a context that is
			// not an Activity cannot receive a result, so it falls back to startActivity and
			// requestCode is not used.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public LoginActivity_.IntentBuilder_ loginBody(SocialRegister loginBody) {
			// Stores the SocialRegister under the same key that injectExtras_ reads.
			return super.extra("loginBody", loginBody);
		}

	}

}
