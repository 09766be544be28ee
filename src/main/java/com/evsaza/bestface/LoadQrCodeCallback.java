/*
 * Fills the QR code screen from the server's QR data. It stores the expiry timestamp, group label
 * and share URL on the activity and shows an expiry tip. It then encodes a link made from the wap
 * root and the label into a bitmap. The bitmap is kept on the activity for sharing and saving and
 * shown in the QR image view. Missing required fields show a data-error message, and request
 * failures show a toast.
 */
package com.evsaza.bestface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.qrcode.encoder.QrCodeUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
class LoadQrCodeCallback extends ApiCallback {
	
	final GroupQRCodeActivity activity;

	LoadQrCodeCallback(GroupQRCodeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			JSONObject data = response.getJSONObject("data");
			// getLong and getString throw when overdueDate or qRCode is missing, which leads to
			// the data-error message. qRCodeUrl uses optString and may be empty, which
			// QrShareListener handles with a fallback.
			activity.timestamp = data.getLong("overdueDate");
			activity.groupLabel = data.getString("qRCode");
			activity.shareText = data.optString("qRCodeUrl");
			Date date = new Date(activity.timestamp);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
			String dateTime = simpleDateFormat.format(date);
			activity.tipView.setText("该群二维码将在" + dateTime + "");
			activity.tipView.setVisibility(View.VISIBLE);

			String url = ServerConfig.getWapRoot()
					+ "/lpprotocol/gf/"
					+ activity.groupLabel;

			if (!TextUtils.isEmpty(url)
					&& (url.startsWith("") || url
							.startsWith(ServerConfig.getWapRoot() + "/lpprotocol/gf/"))) {
				ImageView imageView = (ImageView) activity.findViewById(R.id.qrcode);
				try {
					// Width and height both come from one dimension, so the code is square. If
					// encoding throws WriterException, qrBitmap keeps its previous value and the
					// image view is left as it was.
					int size = activity.getResources().getDimensionPixelSize(
							R.dimen.common_sw320dp_of_250);
					activity.qrBitmap = QrCodeUtils.createQrCode(url, size, size);
					imageView.setImageDrawable(new BitmapDrawable(activity.getResources(),
							activity.qrBitmap));
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			activity.showLoadingMessageById(R.string.load_failed_for_data_error);
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		activity.showToastText(error.getMessage());
	}
}
