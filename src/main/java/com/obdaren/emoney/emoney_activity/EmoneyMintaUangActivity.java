/*
 * Sends a money request to a recipient passed in through the intent extras. The recipient's name,
 * account number and nickname are shown when the activity is created. When the request button is
 * clicked, the typed amount and note are sent, together with device, customer and session
 * identifiers, as an HTTP request run by HttpTask. HttpTask reports back through onTaskComplete. A
 * valid response shows a toast and restarts the home activity as a fresh task.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

public class EmoneyMintaUangActivity
  extends BaseGlobalVarActivity
  implements View.OnClickListener, TaskCompleteListener
{
  private ImageView placeholder;
  private TextView contactText;
  private TextView nametagText;
  private String customerName;
  private String accountNumber;
  private String nickname;
  private LinearLayout requestButton;
  TextView noteCountText;
  private EditText noteInput;
  private EditText nominalInput;
  private String recipientId;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_emoney_minta_uang);
    setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    setTitle("");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
    }
    this.placeholder = ((ImageView)findViewById(R.id.ivAllyKontak));
    this.contactText = ((TextView)findViewById(R.id.tvKontak));
    this.nametagText = ((TextView)findViewById(R.id.tvNametag));
    this.noteInput = ((EditText)findViewById(R.id.etNote));
    
    this.nominalInput = ((EditText)findViewById(R.id.etNominal));
    
    this.noteCountText = ((TextView)findViewById(R.id.tvNoteCount));
    
    this.requestButton = ((LinearLayout)findViewById(R.id.llMintaUangSekarang));
    this.requestButton.setOnClickListener(this);
    
    // A missing extra comes back as null, and the string concatenations below then show the text
    // null in the labels.
    this.recipientId = getIntent().getStringExtra("to");
    this.accountNumber = getIntent().getStringExtra("toAccountNumber");
    this.nickname = getIntent().getStringExtra("toNickname");
    this.customerName = getIntent().getStringExtra("toCustomerName");
    // The watcher receives this activity, which holds the note counter label in noteCountText.
    this.noteInput.addTextChangedListener(new EmoneyMintaUangTextWatcher(this));
    
    // The contact label is two lines, the name and then the account number in parentheses, for
    // example X on the first line and (123) on the second.
    this.contactText.setText(this.customerName + "\n(" + this.accountNumber + ")");
    this.nametagText.setText("@" + this.nickname);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Home only finishes the activity, and the item is still handed to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  public void onClick(View v)
  {
    // The request button is the only view this activity registers as a click listener, so other
    // views never reach this branch.
    if (v == this.requestButton)
    {
      String deviceId = AppUtil.getDeviceId(this);
      String customerId = String.valueOf(getCustomerId());
      String sessionId = getSessionId();
      String to = this.recipientId;
      // The amount and note are sent exactly as typed, without being parsed or checked here.
      String amount = this.nominalInput.getText().toString();
      String notes = this.noteInput.getText().toString();
      // This activity is both the context and the completion listener, so the response arrives in
      // onTaskComplete below.
      HttpTask task = new HttpTask(this, this);
      // Each value is passed through Uri.encode so that spaces or ampersands in the note cannot
      // split the query string; for example a&b is sent as a%26b.
      task.execute("https://server.example/app/rest/requestMoney/request?deviceId=" + Uri.encode(deviceId) + "&customerId=" + Uri.encode(customerId) + "&sessionId=" + Uri.encode(sessionId) + "&to=" + Uri.encode(to) + "&amount=" + Uri.encode(amount) + "&notes=" + Uri.encode(notes), 0);
    }
  }
  
  public void onTaskComplete(Object... data)
  {
    // The first element of the result data is taken as the response text.
    String result = (String)data[0];
    Log.e("Request Result", result);
    // Only a response accepted by AppUtil.isValidResponse leads on to the toast and navigation.
    if (AppUtil.isValidResponse(result, this))
    {
      Toast.makeText(this, "'Minta Uang' terkirim", Toast.LENGTH_SHORT).show();
      Intent intent = new Intent(this, EmoneyHomeActivity.class);
      // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from home cannot return
      // to this form.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
  }
}
