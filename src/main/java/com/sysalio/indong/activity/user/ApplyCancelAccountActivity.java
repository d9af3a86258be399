/*
 * Runs the account cancellation page: a server-supplied list of explanations, an agreement line
 * whose bracketed title opens a web page, and an apply button. onCreate builds the views and
 * enters the LOADING state; onPageLoad fetches the explanation list and maps the response code to
 * a load state. Confirming the apply dialog sends the cancellation request, and on success the
 * user is logged out and the app restarts at the splash screen with the back stack cleared.
 */
package com.sysalio.indong.activity.user;

import com.sysalio.indong.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.adapter.item.CancelAccountAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.base.SplashActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.viewmodel.CancelAccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyCancelAccountActivity extends HHSoftBaseActivity implements View.OnClickListener {
  private TextView tvAgreement, btnApply;
  private HHAtMostListView listView;

  /**
   * Sends editUserInfo with type "5" for the stored user id, and the server message is toasted for
   * every response code. Only code 100 logs out, blanks the saved user_sex preference and starts
   * SplashActivity with NEW_TASK and CLEAR_TASK, so no screen of the signed-in session stays
   * reachable through Back.
   */
  private void submitCancelAccount() {
    String userID = UserPrefs.getUserIdOrZero(getPageContext());
    ToastUtils.getInstance().showProgressDialog(getPageContext(),
        R.string.waiting);

    addRequestCallToMap("edituserinfo",
        ApiRequests.editUserInfo("5", "", userID, (call, response) -> {
          ToastUtils.getInstance().dismissProgressDialog();

          ToastUtils.getInstance().showToast(getPageContext(), response.msg);
          if (100 == response.code) {
            UserPrefs.logout(getPageContext(), null, null);
            Map<String, String> map = new HashMap<>();
            map.put("user_sex", "");
            PreferenceUtils.saveMap(getPageContext(), map);

            Intent intent = new Intent(getPageContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
          }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
  }

  private void setCancelList(List<CancelAccountInfo> list) {
    listView.setAdapter(new CancelAccountAdapter(getPageContext(), list));
  }

  private void bindClickListeners() {
    btnApply.setOnClickListener(this);
  }

  /**
   * Styles and makes clickable the text from 《 through 》 inclusive, hence the +1 on the end index;
   * the resource must contain both marks, since indexOf returns -1 otherwise. LinkMovementMethod
   * is what delivers taps to the ClickableSpan, and the transparent highlight hides the tap
   * background.
   */
  private void setAgreementText() {
    String content = getString(R.string.click_apply_cancel_account_hint);
    SpannableString spannableString = new SpannableString(content);
    spannableString.setSpan(new AgreementSpan(), content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.link_blue)), content.indexOf("《"), content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvAgreement.setText(spannableString);
    tvAgreement.setHighlightColor(Color.TRANSPARENT);
    tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void initView() {
    tvAgreement = (TextView) findViewById(R.id.tv_cancel_agreement);
    btnApply = (TextView) findViewById(R.id.tv_apply_cancel);
    listView = (HHAtMostListView) findViewById(R.id.lv_cancel_account);
  }

  /**
   * Cancellation is sent only after the confirm dialog returns the positive action.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_apply_cancel:
        DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.quit_cancellation),
            (dialog, action) -> {
              dialog.dismiss();
              if (HHSoftDialogActionEnum.POSITIVE == action) submitCancelAccount();
            });
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    topViewManager().titleTextView().setText(
        R.string.user_set_cancellation);

    View cancelView = View.inflate(getPageContext(), R.layout.activity_apply_cancel_account, null);
    containerView().addView(cancelView);

    initView();
    setAgreementText();
    bindClickListeners();
    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
  }

  /**
   * Code 100 fills the list and shows SUCCESS; code 100001 and network failures show FAILED; any
   * other code is shown as no data.
   */
  @Override
  protected void onPageLoad() {
    addRequestCallToMap("cancellationExplainList", ApiRequests.getCancellationExplainList(
        (call, response) -> {
          if (100 == response.code) {
            setCancelList((List<CancelAccountInfo>) response.object);
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
          } else if (100001 == response.code) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
          } else loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        },
        (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
  }


  /**
   * Shared link styling for clickable spans: uses the paint's link colour, turns off the underline
   * that ClickableSpan draws by default and clears any shadow layer.
   */
  abstract class LinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(ds.linkColor);
      ds.setUnderlineText(false);
      ds.clearShadowLayer();
    }
  }

  /**
   * Opens the agreement in WebViewHelperActivity with the notice title and explanation id "42" as
   * extras.
   */
  class AgreementSpan extends LinkSpan {
    @Override
    public void onClick(View widget) {
      Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
      intent.putExtra("title", getString(R.string.important_notice));
      intent.putExtra("explainId", "42");
      startActivity(intent);
    }
  }
}
