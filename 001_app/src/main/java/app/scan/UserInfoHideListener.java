package app.scan;

import android.view.View;

import com.galvatia.tscp.app.view.UserInfoView;

public class UserInfoHideListener implements View.OnClickListener
{
  public final UserInfoView view;

  public UserInfoHideListener(UserInfoView paramUserInfoView)
  {
    this.view = paramUserInfoView;
  }

  public void onClick(View paramView)
  {
    // GONE, so the view also frees its layout space.
    this.view.setVisibility(View.GONE);
  }
}
