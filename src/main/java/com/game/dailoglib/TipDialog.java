/*
 * Builds a consent dialog that the back key cannot close, from the tips_dialog layout. Its text
 * turns every 《用户协议》 and 《隐私政策》 into a link that opens WebReqActivity on the matching URL. The
 * cancel and confirm buttons dismiss the dialog, then pass false or true to the listener. The
 * context must be an Activity, because link taps cast it to one.
 */
package com.game.dailoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public class TipDialog {


 private final Context context;
 private AlertDialog dialog;
 private OnChangeListener mOnChangeListener;

 private final static String content = "尊敬的客户，我们非常重视包含您的隐私，为了保证游戏的正常运行可能会收集您的个人信息，并承诺将根据您的意愿和相关法律，严格保管并审慎使用您的个人信息。\n" +
         "有关个人信息收集、使用更详细的约定，请阅读《隐私政策》和《用户协议》，并确认是否同意，如同意，请点击“同意”开始接受我们的服务。\n" +
         "为方便您的查阅，可以在用户注册界面、登录游戏后“设置-设置界面-隐私政策”中详细查看隐私政策内容。";
 public final static String agreementUrl = "https://privacy.example/UserAgreement.html";
 public final static String privacyUrl = "https://privacy.example/PrivacyPolicy.html";

 public TipDialog(final Context context, final OnChangeListener onChangeListener) {
  this.context = context;
  mOnChangeListener = onChangeListener;

  dialog = new AlertDialog.Builder(context).create();
  // Clears the default dialog window background so only the inflated layout's own background
  // shows.
  dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

  View view = View.inflate(context, R.layout.tips_dialog, null);
  // Not cancelable, so the only way to close the dialog is to pick one of the two buttons.
  dialog.setCancelable(false);
  dialog.setView(view);

  TextView cancelTv = view.findViewById(R.id.tv_cancel);
  TextView sureTv = view.findViewById(R.id.tv_sure);
  initContentTv(view);

  cancelTv.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    dialog.dismiss();
    // Throws NullPointerException with this message if no listener was given, after the dialog is
    // already dismissed.
    Objects.requireNonNull(mOnChangeListener, "You must set the  OnChangeAccountListener");
    mOnChangeListener.call(false);

   }
  });

  sureTv.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    dialog.dismiss();
    Objects.requireNonNull(mOnChangeListener, "You must set the  OnChangeAccountListener");
    mOnChangeListener.call(true);
   }
  });
 }

 private void initContentTv(View view) {
  TextView contentTv = view.findViewById(R.id.tv_content);
  // Html.fromHtml treats the "\n" breaks as whitespace, so the three paragraphs render as one run
  // of text.
  Spanned spanned = Html.fromHtml(content);
  contentTv.setText(spanned);

  // Copies the spanned text into a mutable SpannableString so clickable spans can be attached.
  SpannableString spannableString = new SpannableString(spanned);
  setClickableSpan(spannableString,"用户协议",agreementUrl);
  setClickableSpan(spannableString,"隐私政策",privacyUrl);

  // LinkMovementMethod is required for the ClickableSpans to receive taps.
  contentTv.setMovementMethod(LinkMovementMethod.getInstance());
  contentTv.setText(spannableString);
  // A transparent highlight color means tapping a link leaves no colored background behind.
  contentTv.setHighlightColor(Color.TRANSPARENT);
 }

 // Makes every "《text》" occurrence a link that opens the url
 private void setClickableSpan(SpannableString spannableString, String  text,final  String url){
  String keyword = "《" + text + "》";
  String spanStr = spannableString.toString();
  // indexOf returns -1 once no match is left, which ends the loop. Each next search starts one
  // keyword length (six chars for 《隐私政策》) past the current match.
  for (int startIndex = spanStr.indexOf(keyword); startIndex > 0;
       startIndex = spanStr.indexOf(keyword, startIndex + keyword.length())) {
   spannableString.setSpan(new ClickableSpan() {
    @Override
    public void onClick(View widget) {
     // Casts the constructor's context, so a non-Activity context throws ClassCastException on
     // tap.
     startWeb((Activity) context, url, true);
    }
   }, startIndex, startIndex + keyword.length(),
           Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

 }

 public void show() {
  dialog.show();
 }

 public void dismiss() {
  dialog.dismiss();
 }

 /**
  * 使用WebView跳转进入Web页面
  */
 public static void startWeb(Activity activity, String url, boolean isTopBack) {
  // The "url" and "isTopBack" extras are read back in WebReqActivity.onCreate.
  Intent intent = new Intent(activity, WebReqActivity.class);
  intent.putExtra("url", url);
  intent.putExtra("isTopBack", isTopBack);
  activity.startActivity(intent);
 }
}
