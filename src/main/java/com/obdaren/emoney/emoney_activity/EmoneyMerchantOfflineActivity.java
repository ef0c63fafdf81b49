package com.obdaren.emoney.emoney_activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.merchant_offline.MerchantOfflineStep1Fragment;
import com.obdaren.emoney.emoney_fragment.merchant_offline.MerchantOfflineStep2Fragment;
import com.pede.emoney.R;

/**
 * Two-step flow. Both step fragments are added once and switched with show/hide, so each one keeps
 * its state while it is hidden.
 */
public class EmoneyMerchantOfflineActivity
  extends BaseGlobalVarActivity
{
  private MerchantOfflineStep1Fragment firstStepFragment;
  private MerchantOfflineStep2Fragment secondStepFragment;
  // Number of steps shown past the first fragment
  private int stepIndex;
  public String inquiryData = "";
  public int transactionAmount = 0;
  
  public EmoneyMerchantOfflineActivity()
  {
    this.firstStepFragment = new MerchantOfflineStep1Fragment();
    this.secondStepFragment = new MerchantOfflineStep2Fragment();
    this.stepIndex = 0;
  }
  
  /**
   * stepIndex goes up before the switch so onBackPressed can count back down. The second fragment
   * fills in its merchant info before it becomes visible.
   */
  public final void showSecondStep()
  {
    this.stepIndex += 1;
    this.secondStepFragment.showMerchantInfo();
    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).show(this.secondStepFragment).hide(this.firstStepFragment).commit();
  }
  
  /**
   * At stepIndex 0 the activity finishes. Otherwise one step is undone, and the first fragment only
   * returns when the count reaches 0.
   */
  public void onBackPressed()
  {
    if (this.stepIndex == 0)
    {
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      finish();
      return;
    }
    this.stepIndex -= 1;
    if (this.stepIndex == 0) {
      getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).show(this.firstStepFragment).hide(this.secondStepFragment).commit();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // steps are built anew on recreation; restored copies would stack on them
    super.onCreate(null);
    setContentView(R.layout.activity_emoney_merchant_offline);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("");
    this.inquiryData = getIntent().getStringExtra("inquiryData");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
    }
    // Both fragments share the same container, and the second starts hidden.
    getSupportFragmentManager().beginTransaction().add(R.id.container, this.firstStepFragment).add(R.id.container, this.secondStepFragment).show(this.firstStepFragment).hide(this.secondStepFragment).commit();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Puts the first fragment into its result state, then steps back once. If stepIndex is already 0,
   * this finishes the activity.
   */
  public final void reset()
  {
    this.firstStepFragment.showResultState();
    onBackPressed();
  }
}
