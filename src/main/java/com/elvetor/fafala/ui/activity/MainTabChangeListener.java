/*
 * Turns bottom-navigation changes in MainActivity into fragment switches. When the reported button
 * is checked, its id is mapped to one of the Home, Rank, Sign, Invite or My tab labels, and that
 * tab is shown through the activity's fragment manager. When the reported button is not checked
 * and it is the home button, the activity's ignoreHomeClick flag is set instead.
 */
package com.elvetor.fafala.ui.activity;

import android.widget.RadioButton;

import com.elvetor.fafala.R;
import com.elvetor.fafala.ui.customviews.RadioGroupPro;
import com.elvetor.fafala.ui.manager.MainFmManager;

class MainTabChangeListener implements RadioGroupPro.OnTabCheckedListener {
  final MainActivity activity;
  MainTabChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onTabChecked(
    RadioGroupPro group,
    int checkedId
  ) {
    // The cast requires every id reported by RadioGroupPro to belong to a RadioButton inside the
    // group.
    RadioButton btn = (RadioButton) group.findViewById(checkedId);
    
        if(btn.isChecked()) {
            // Any id other than the five navigation buttons matches no case and changes no tab.
            switch (checkedId){
                case R.id.nav_home:
                    activity.fragmentManager.showTab(MainFmManager.TabLabel.Home);
                    break;
                case R.id.nav_rank:
                    activity.fragmentManager.showTab(MainFmManager.TabLabel.Rank);
                    break;
                case R.id.nav_sign:
                    activity.fragmentManager.showTab(MainFmManager.TabLabel.Sign);
                    break;
                case R.id.nav_invite:
                    activity.fragmentManager.showTab(MainFmManager.TabLabel.Invite);
                    break;
                case R.id.nav_my:
                    activity.fragmentManager.showTab(MainFmManager.TabLabel.My);
                    break;
            }
        }else {
            // Only the home button sets the flag when unchecked; the other four buttons do nothing
            // in this case.
            if(checkedId == R.id.nav_home) {
                activity.ignoreHomeClick = true;
            }
        }
  }

}
