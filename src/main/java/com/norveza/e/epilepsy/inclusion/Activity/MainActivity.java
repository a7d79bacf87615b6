/*
 * Launch entry point that prepares app-wide state and then hands off. onCreate records the first
 * launch time once, applies the saved language to the application context and obtains the
 * DataManager. onPostCreate then starts either the first-run setup or the root screen and finishes
 * itself, so this activity does not stay on the back stack.
 */
package com.norveza.e.epilepsy.inclusion.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norveza.e.epilepsy.inclusion.E_EpilepsyInclusion;
import com.norveza.e.epilepsy.inclusion.Manager.DataManager;
import com.norveza.e.epilepsy.inclusion.Manager.LocalReadWriteHelper;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Other.BZLog;
import com.norveza.e.epilepsy.inclusion.Other.BasicModelClassReference;

public class MainActivity extends Activity {

	boolean _firstOpen = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    BZLog.i("MainActivity onCreate");
		super.onCreate(savedInstanceState);
		
		LocalReadWriteHelper localReadWriteHelper = LocalReadWriteHelper.sharedInstance(getApplicationContext());
		
		// An empty stored value means no launch has been recorded yet, so the time is written only
		// on the first launch and never overwritten.
		if(localReadWriteHelper.getStringPreference("first_launch_time", "").equals("")){
		    localReadWriteHelper.savePreference("first_launch_time", BasicModelClassReference.getNow());
		}
		
		
		SettingModel settingModel = SettingModel.sharedInstance(getApplicationContext());
		
		// Only ENGLISH selects English; NOT_SET and any other value fall through to Chinese.
		if(settingModel.getLanguageSelected() == SettingModel.LANGUAGE.ENGLISH ){
			E_EpilepsyInclusion.setLocaleEn(getApplicationContext());
		}else {//when language not set, set to chinese 
			E_EpilepsyInclusion.setLocaleZh(getApplicationContext());
		} 
		
		// Called only for its side effect; the returned instance is not kept.
		DataManager.getInstance(getApplicationContext());
		
	}
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState){
	    BZLog.i("MainActivity onPostCreate");
	    super.onPostCreate(savedInstanceState);

	    _firstOpen = SettingModel.sharedInstance(getApplicationContext()).isFirstOpen();
	    
	    Intent simpleIntent;
	    if(_firstOpen){
            BZLog.i("First open, go to setting first!");
            simpleIntent = new Intent(this, FirstSettingActivity.class);
            
        }else{
            BZLog.i("Setting Finished before! Go to RootViewActivity");
            simpleIntent = new Intent(this, RootViewActivity.class);
        }
	    
        startActivity(simpleIntent);
        finish();
	}
}
