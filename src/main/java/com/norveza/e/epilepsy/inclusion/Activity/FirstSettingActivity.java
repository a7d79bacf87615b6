/*
 * Walks a new user through setup. Each pass of checkToDisplayNewView reads the saved settings and
 * shows the first missing step, in this fixed order: language, then conditions and terms, then
 * user role. Once all three are set it opens RootViewActivity. Dialog dismissal and the terms
 * fragment's agree and disagree callbacks all call the check again, so each finished step leads to
 * the next one without the activity tracking progress itself.
 */
package com.norveza.e.epilepsy.inclusion.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norveza.e.epilepsy.inclusion.Dialog.RoundedCornerDialog;
import com.norveza.e.epilepsy.inclusion.Fragment.ConditionsAndTermsFragment;
import com.norveza.e.epilepsy.inclusion.Interface.OnConditionsAndTermsConfirmedListener;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.R;

public class FirstSettingActivity extends SherlockFragmentActivity implements DialogInterface.OnDismissListener, OnConditionsAndTermsConfirmedListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_page);
		checkToDisplayNewView();
	}
	
	@Override
    public void onDismiss(DialogInterface dialog){
        BZLog.i("onDismiss");
		checkToDisplayNewView();
	}
	
	// check setting
	private void checkToDisplayNewView(){
	    BZLog.i("checkToDisplayNewView");
	    // Settings are read again on every call, so values saved by the dialogs or by agree and
	    // disagree are seen on the next pass.
	    SettingModel settingModel = new SettingModel(getApplicationContext());
	    if(settingModel.getLanguageSelected() == SettingModel.LANGUAGE.NOT_SET){
	        showChooseLanguageDialog();
	    }else if(settingModel.getConditionAndTermsAgreed() == SettingModel.CONDITION_AND_TERM.NOT_SET){
	    	showConditionAndTerms();	    	
	    }else if(settingModel.getUserRoll() == UserRollModel.USER_ROLL.NOT_SET){
	        showChooseUserDialog();
	    }else{
	        goToRootActivity();
	    }
	}
	
	//show choose language dialog
	private void showChooseLanguageDialog(){
		RoundedCornerDialog dialog = new RoundedCornerDialog(this, RoundedCornerDialog.DIALOG_TYPE.LANGUAGE);
		// A cancelled dialog is dismissed as well, so backing out reruns the check and shows the
		// language dialog again while no language is saved.
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	//show conditions and terms page
	private void showConditionAndTerms(){
	    ConditionsAndTermsFragment conditionsAndTerms = new ConditionsAndTermsFragment();
	    
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.first_setting_content_view, conditionsAndTerms);
	    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	    transaction.commit();
	}
	
	//show choose parent/Professional dialog
	private void showChooseUserDialog(){
		RoundedCornerDialog dialog = new RoundedCornerDialog(this, RoundedCornerDialog.DIALOG_TYPE.USER_ROLL);
		// Unlike the language dialog, this one cannot be cancelled by Back or by a touch outside
		// it.
		dialog.setCancelable(false);
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	
	//go to root activity
	private void goToRootActivity(){
	    Intent intent = new Intent(this, RootViewActivity.class);
	    startActivity(intent);
	    // finish removes the setup screen, so Back from the root screen does not return to it.
	    finish();
	}
	
	@Override
	public void agree(){
	    SettingModel.sharedInstance(getApplicationContext()).setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.AGREE);
	    // Resetting to the blank page takes the terms view off the screen before the next step is
	    // shown.
	    setContentView(R.layout.blank_page);
        checkToDisplayNewView();
	}
	
	@Override
	public void disagree(){
	    SettingModel.sharedInstance(getApplicationContext()).setConditionAndTermsAgreed(SettingModel.CONDITION_AND_TERM.DISAGREE);
        setContentView(R.layout.blank_page);
        checkToDisplayNewView();
	}

}
