package com.evsaza.bestface.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.DelayReceiveAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.OrderBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易弹出框辅助类
 * 
 */
public class OrderDialogs {
	public interface ResultCallback {
		public void onResult(int result);
	}
	
	/** 取消订单弹出框 */
	public static void showCancelOrderDialog(final Activity activity, String orderId, ResultCallback resultCallback) {
		showCancelOrderDialogWithMode(activity, orderId, false, null, resultCallback);
	}
	
	/** 取消订单或关闭扫码单弹出框 */
	public static void showCancelOrderDialogWithMode(final Activity activity, String orderId, boolean isScanOrder, String payTransferNo,
			ResultCallback resultCallback) {
		String replyTitle = "";
		String subTitle = "";
		String hint = "";
		Dialog dialog = DialogUtils.showInputDialog(activity, replyTitle, subTitle, hint, 
				false, false, 100, new CancelOrderConfirmListener(isScanOrder, orderId, payTransferNo, activity, resultCallback));
		dialog.show();
	}
	
	/** 拒绝预约单 */
	public static void showRefuseAppointmentDialog(final Activity activity, String orderNo, ResultCallback resultCallback) {
		String replyTitle = "";
		String subTitle = "";
		String hint = "";
		Dialog dialog = DialogUtils.showInputDialog(activity, replyTitle, subTitle, hint, 
				false, false, 100, new RefuseAppointmentConfirmListener(activity, orderNo, resultCallback));
		dialog.show();
		
	}
	
	/** 受理预约单 */
	public static void showConfirmAppointmentDialog(final Activity activity, String orderNo, ResultCallback resultCallback) {
		String content = "";
		String rightText = "";
		
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity);
		builder.setContent(content)
			.setRightText(rightText)
			.setListener(new ConfirmAppointmentListener(orderNo, activity, resultCallback));
		Dialog dialog = builder.build();
		dialog.show();
	}

	/** 修改价格  */
	public static void showEditPriceDialog(Context context, String orderId, String strCutProfitsDefault,
			String strCuterEarnCommissionDefault, String strNotDiscountPrice, String strResultPriceDefault,
			int mode, ResultCallback callback) {
		View viewContent = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_edit_price, null);

		EditText etCutProfits = (EditText) viewContent.findViewById(R.id.cutProfitsEditText);
		EditText etResultPrice = (EditText) viewContent.findViewById(R.id.resultPriceEdit);
		LinearLayout llCutProfits = (LinearLayout) viewContent.findViewById(R.id.cutProfitsLayout);
		LinearLayout llCuterEarnedCommission = (LinearLayout) viewContent
				.findViewById(R.id.commissionRefereeLayout);
		LinearLayout llResultPrice = (LinearLayout) viewContent
				.findViewById(R.id.resultPriceLayout);

		TextView tvCuterEarnedCommission = (TextView) viewContent
				.findViewById(R.id.commissionRefereeText);
		TextView tvResultPrice = (TextView) viewContent.findViewById(R.id.resultPriceText);
		TextView tvShowResultPrice = (TextView) viewContent.findViewById(R.id.showResultPriceText);

		AppUtils.setDecimalInput(2, etResultPrice, 1E07);
		AppUtils.setDecimalInput(2, etCutProfits, 1E07);

		String dialogTitle = "";

		DecimalFormat df = new DecimalFormat("");
		
		double dResultPrice = Double.parseDouble(strResultPriceDefault);
		double dCutProfits = Math.abs(Double.parseDouble(strCutProfitsDefault));
		double dCuterEarnedCommission = Double.parseDouble(strCuterEarnCommissionDefault);
		double dNotDiscountPrice = Double.parseDouble(strNotDiscountPrice);

		if (mode == 1) {
			llCutProfits.setVisibility(View.GONE);
			llCuterEarnedCommission.setVisibility(View.GONE);
			tvShowResultPrice.setText("");
			etResultPrice.setText(df.format(dNotDiscountPrice));
			etResultPrice.setSelection(etResultPrice.getText().length());
			tvResultPrice.setText("");
			dialogTitle = "";
		} else {
			dialogTitle = "" + df.format(dCuterEarnedCommission)
					+ "";
			etCutProfits.setText(df.format(dCutProfits));
			tvCuterEarnedCommission.setText(df.format(dCuterEarnedCommission - dCutProfits) + "");
			tvShowResultPrice.setText("");
			etResultPrice.setVisibility(View.GONE);
			tvResultPrice.setText(df.format(dResultPrice) + "");
		}
		
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(context);
		builder.setTitle(dialogTitle)
			.setContentView(viewContent)
			.setLeftText("")
			.setRightText("")
			.setListener(new ModifyPriceClickListener(mode, etCutProfits, context, 
					dCuterEarnedCommission, etResultPrice, dNotDiscountPrice, df, orderId, callback));
		Dialog dialog = builder.build();
		dialog.show();
	}

	/**
	 * 显示延期收货dialog
	 * @param context
	 * @param order
	 * @param callback
	 */
	public static void showDelayReceiveDialog(Context context, OrderBase order, ResultCallback callback) {
		if (order.getRefundStatus() == 0) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		} else {
			String dialogTitle = "";
			View viewContent = LayoutInflater.from(context).inflate(R.layout.view_dialog_delay_receive, null);
			ListView lvDelayReceive = (ListView) viewContent.findViewById(R.id.listDelayReceive);
			List<Integer> listDays = new ArrayList<Integer>();
			listDays.add(3);
			listDays.add(5);
			listDays.add(7);
			listDays.add(10);
			DelayReceiveAdapter mAdapter = new DelayReceiveAdapter(context, listDays);
			lvDelayReceive.setAdapter(mAdapter);
			
			DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(context);
			Dialog dialog = builder.setTitle(dialogTitle)
								.setContentView(viewContent)
								.setLeftText("")
								.setRightText("")
								.setListener(new ExtendDeliveryClickListener(mAdapter, 
										listDays, context, order, callback))
								.build();
			final TextView tvRight = (TextView) dialog.findViewById(R.id.btnRight);
			tvRight.setTextColor(context.getResources().getColor(R.color.unit_text_tv_title_3));
			tvRight.setClickable(false);
			
			mAdapter.setOnDaySelectedListener(new EnableTextCallback(tvRight, context));
			
			dialog.show();
			
		}
		
		
	}


}
