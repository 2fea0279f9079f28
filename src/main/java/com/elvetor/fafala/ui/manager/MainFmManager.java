/*
 * Switches the main screen's content area between tab fragments held in one platform
 * FragmentManager. showTab hides the fragment shown last, then shows the requested tab's fragment.
 * That fragment is found by using the tab's enum name as its tag, or created and added under that
 * tag on first use, so each tab keeps one instance that is hidden rather than removed. Sign,
 * Invite and My need ShareManager's userLogin; without it the Login fragment is shown instead and
 * told the requested tab index. currentIndex keeps the requested tab either way, so refresh()
 * after signing in re-runs showTab and the login page gives way to that tab.
 */
package com.elvetor.fafala.ui.manager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.elvetor.fafala.R;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.fragment.HomeFragment;
import com.elvetor.fafala.ui.fragment.InviteFragment;
import com.elvetor.fafala.ui.fragment.LoginFragment;
import com.elvetor.fafala.ui.fragment.MyFragment;
import com.elvetor.fafala.ui.fragment.RankFragment;
import com.elvetor.fafala.ui.fragment.SignFragment;

/**
 * <br>Description: 主界面管理器
 */
public class MainFmManager {

	/**
	 * When null, showTab does nothing at all.
	 */
	private FragmentManager fragmentManager = null;
	/**
	 * Support-library manager, handed only to the Home and Rank fragments through
	 * setFragmentManager.
	 */
	private android.support.v4.app.FragmentManager callback;

	/**
	 * Fragment made visible by the last showTab and hidden at the start of the next one; null
	 * before the first call and after a tab with no case of its own.
	 */
	private Fragment currentFragment = null; // 当前选中的Fragment
	/**
	 * Records the requested tab even when the login page is shown in its place, which is what lets
	 * refresh() try it again.
	 */
	private int currentIndex = TabLabel.Home.index; // 当前选中的标签，默认首页

	public MainFmManager(FragmentManager fm, android.support.v4.app.FragmentManager callback) {
		this.fragmentManager = fm;
		this.callback = callback;
	}

	public void showTab(TabLabel tab) {

		Fragment newFragment = null;
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			// Every case below overwrites this; it ends true only for a login-gated tab with no
			// signed-in user.
			boolean login = true;

			currentIndex = tab.index;
			switch (tab) {
				case Home: // 首页
					newFragment = fragmentManager.findFragmentByTag(tab.name());
					if (newFragment != null) {
						transaction.show(newFragment);
					} else {
						HomeFragment home = new HomeFragment();
						home.setFragmentManager(callback);
						newFragment = home;
						transaction.add(R.id.main_content_fl, newFragment, tab.name());
					}
					login = false;
					break;
				case Rank: // 排行榜
					newFragment = fragmentManager.findFragmentByTag(tab.name());
					if (newFragment != null) {
						transaction.show(newFragment);
					} else {
						RankFragment rank = new RankFragment();
						rank.setFragmentManager(callback);
						newFragment = rank;
						transaction.add(R.id.main_content_fl, newFragment, tab.name());
					}
					login = false;
					break;
				case Sign: // 签名
					// newFragment stays null here, so the login block below supplies the fragment
					// to show.
					if (ShareManager.getInstance().userLogin == null) { // 跳转登录界面
						login = true;
						break;
					}
					newFragment = fragmentManager.findFragmentByTag(tab.name());
					if (newFragment != null) {
						transaction.show(newFragment);
					} else {
						SignFragment sign = new SignFragment();
						newFragment = sign;
						transaction.add(R.id.main_content_fl, newFragment, tab.name());
					}
					login = false;
					break;
				case Invite: // 邀请好友
					if (ShareManager.getInstance().userLogin == null) { // 跳转登录界面
						login = true;
						break;
					}
					newFragment = fragmentManager.findFragmentByTag(tab.name());
					if (newFragment != null) {
						transaction.show(newFragment);
					} else {
						InviteFragment invite = new InviteFragment();
						newFragment = invite;
						transaction.add(R.id.main_content_fl, newFragment, tab.name());
					}
					login = false;
					break;
				case My: // 我的收入
					if (ShareManager.getInstance().userLogin == null) { // 跳转登录界面
						login = true;
						break;
					}
					newFragment = fragmentManager.findFragmentByTag(tab.name());
					if (newFragment != null) {
						transaction.show(newFragment);
					} else {
						MyFragment myFragment = new MyFragment();
						newFragment = myFragment;
						transaction.add(R.id.main_content_fl, newFragment, tab.name());
					}
					login = false;
					break;
				default:
					login = false;
					break;
			}
			// One Login fragment, tagged with Login's name, is reused and its index updated, so it
			// knows which tab was requested, for example 3 for Invite.
			if (login) { // 跳转登录界面
				newFragment = fragmentManager.findFragmentByTag(TabLabel.Login.name());
				if (newFragment != null) {
					LoginFragment loginFragment = (LoginFragment) newFragment;
					loginFragment.setIndex(currentIndex);
					transaction.show(newFragment);
				} else {
					newFragment = LoginFragment.newInstance(currentIndex);
					transaction.add(R.id.main_content_fl, newFragment, TabLabel.Login.name());
				}
			}
			// A single commit covers both the hide and the show or add, so the switch is applied
			// as one transaction.
			transaction.commit();
			currentFragment = newFragment;
		}
	}

	/**
	 * Shows the recorded tab again; once userLogin is set, the same index passes the login check
	 * and the real tab replaces the login page.
	 */
	public void refresh() {
		showTab(getCurrentTab());
	}

	public TabLabel getCurrentTab() {
		return TabLabel.getTable(currentIndex);
	}

	public enum TabLabel {
		Home("首页", 0), Rank("排行榜", 1), Sign("签名", 2), Invite("邀请好友", 3), My("我的收入", 4), Login("登录页面", 5);

		/**
		 * Maps 0 to 4 onto Home through My by comparing with each constant's index, so 2 gives
		 * Sign; Login's 5 and any other value give null.
		 */
		public static TabLabel getTable(int index) {
			TabLabel label = null;
			if (index == Home.index) {
				label = Home;
			} else if (index == Rank.index) {
				label = Rank;
			} else if (index == Sign.index) {
				label = Sign;
			} else if (index == Invite.index) {
				label = Invite;
			} else if (index == My.index) {
				label = My;
			}
			return label;
		}

		public int index;
		public String tabName;

		TabLabel(String name, int idx) {
			tabName = name;
			index = idx;
		}
	}
}
