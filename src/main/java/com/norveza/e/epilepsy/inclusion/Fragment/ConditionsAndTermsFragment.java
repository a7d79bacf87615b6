/*
 * Shows the terms and conditions page in a WebView with agree and disagree buttons, and passes the
 * choice to the hosting activity. The host must implement OnConditionsAndTermsConfirmedListener.
 * AppManager.isChinese() picks the bundled page. The title bar is hidden only when the host's
 * class is exactly RootViewActivity.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Interface.OnConditionsAndTermsConfirmedListener;
import com.norveza.e.epilepsy.inclusion.Manager.AppManager;
import com.norveza.e.epilepsy.inclusion.R;

/**
 * Fragment that displays the conditions and terms to the user, who can agree or disagree with them.
 */
public class ConditionsAndTermsFragment extends Fragment {

	//===================== Field ===================================================================

	// Parent activity listener variable
	private OnConditionsAndTermsConfirmedListener _onConditionsAndTermsConfirmedListener;

	private View _titleView;

	//===================== Override Function =======================================================

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Check that the activity implements the callback interface
		try {
			// The cast is checked on attach, so a host without the interface fails at once rather
			// than on a button tap.
			_onConditionsAndTermsConfirmedListener = (OnConditionsAndTermsConfirmedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEventListItemClickListener");
		}
	}


	@Nullable
	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View conditionAndTermsView = inflater.inflate(R.layout.first_setting_condition_and_terms, container, false);
		
		// WebView loading web content
		final WebView conditionAndTermsWebView = (WebView) conditionAndTermsView.findViewById(R.id.condition_and_terms_content);
		if(AppManager.isChinese()) { conditionAndTermsWebView.loadUrl("file:///android_asset/tc_2.html"); }
		else { conditionAndTermsWebView.loadUrl("file:///android_asset/tc_1.html"); }
		// A transparent WebView lets the layout's background show behind the page.
		conditionAndTermsWebView.setBackgroundColor(Color.TRANSPARENT);

		// Set agree button on click listener
		final Button agreeButton = (Button) conditionAndTermsView.findViewById(R.id.condition_and_terms_agree);
		// Both buttons share one listener that branches on the clicked view's id.
		agreeButton.setOnClickListener(_onClickListener);

		// Set disagree button on click listener
		final Button disagreeButton = (Button) conditionAndTermsView.findViewById(R.id.condition_and_terms_disagree);
		disagreeButton.setOnClickListener(_onClickListener);

		// Kept in a field so hideTitleBar can reach it later. Before this line runs, the field is
		// null.
		_titleView = conditionAndTermsView.findViewById(R.id.condition_and_terms_title);
		// Comparing classes with == matches RootViewActivity only, so a subclass keeps the title.
		if(getActivity().getClass() == RootViewActivity.class) {
			hideTitleBar();
		}

		return conditionAndTermsView;
	}

	//===================== Inner class =============================================================

	private View.OnClickListener _onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A view with any other id does nothing.
			switch (v.getId()) {
				case R.id.condition_and_terms_agree: {
					_onConditionsAndTermsConfirmedListener.agree();
					break;
				}
				case R.id.condition_and_terms_disagree: {
					_onConditionsAndTermsConfirmedListener.disagree();
					break;
				}
			}
		}
	};


	/**
	 * Callers outside the fragment can use this, but only after onCreateView has set _titleView.
	 * Earlier it is null.
	 */
	public void hideTitleBar() {
		_titleView.setVisibility(View.GONE);
	}
}
