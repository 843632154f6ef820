/*
 * Robolectric test of the invite flow for a logged-in user. Tapping the invite button shows a
 * progress dialog while the inviteFriend request runs; the dialog closes once InviteFriendActivity
 * is started. The face-to-face option opens Face2FaceShareActivity, whose QR bitmap is decoded
 * with zxing and must give back the invite page URL built from the server's base address. The test
 * then opens ShareOptionDialog, taps the first messaging option and expects a failure toast and a
 * closed dialog. Finally it taps the second messaging option on the invite screen itself and
 * expects the toast saying that app cannot be found.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.utils.ShareOptionDialog;
import com.example.datiba.servey.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Inviting friends: the home tab's invite button asks the server for the invite page
 * (inviteFriend), InviteFriendActivity shares it face to face as a QR code (Face2FaceShareActivity,
 * zxing), or through ShareOptionDialog; the QQ/WeChat/Weibo SDKs are stand-ins that cannot share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteShareTest extends AppScreenTest {

	@Test
	public void invitesByQrCodeAndShareOptions() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456"))
				.setup().get();
		main.findViewById(R.id.btn_invite_friend).performClick();
		// The dialog is read straight after the click, while the inviteFriend request is still
		// running.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Intent next = AppTestSupport.nextStartedActivity("the invite screen");
		assertFalse(wait.isShowing());
		// The expected URL is built from the running server's base address, so it matches whatever
		// port the server was given.
		String inviteUrl = server.getBaseUrl() + "pages/invite.html?uid=10001";
		assertEquals(InviteFriendActivity.class.getName(), next.getComponent().getClassName());
		// The request carries the logged-in user's uid, 10001.
		assertTrue(server.getRequestLog().toString().contains("inviteFriend.action jsonInfo={\"uid\":\"10001\"}"));

		InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, next).setup().get();
		invite.findViewById(R.id.textView_face_to_face).performClick();
		Face2FaceShareActivity face2Face = Robolectric.buildActivity(Face2FaceShareActivity.class,
				shadowOf(invite).getNextStartedActivity()).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) face2Face.findViewById(R.id.image_qr_code)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are copied row by row, with the stride equal to the width, into
		// one array for zxing's luminance source.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// Decoding the image proves that the QR code holds the invite page address, rather than
		// only checking that an image is shown.
		assertEquals(inviteUrl, decoded);
		System.out.println("== face to face: a " + qr.getWidth() + "x" + qr.getHeight() + " QR code of " + decoded);

		// the SDK stand-ins cannot share: QQ reports an error, WeChat is not installed
		invite.findViewById(R.id.textView_more_way_to_share).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options instanceof ShareOptionDialog && options.isShowing());
		options.findViewById(R.id.textView_mobile_qq).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// A failed share must also close the options dialog.
		assertFalse(options.isShowing());
		// This option sits on the invite screen itself, so it is tapped there rather than in the
		// closed dialog.
		invite.findViewById(R.id.textView_we_chat_friend).performClick();
		assertEquals(invite.getString(R.string.toast_cannot_find_we_chat), ShadowToast.getTextOfLatestToast());
		System.out.println("   share options: QQ -> \"分享失败\", WeChat -> \"" + ShadowToast.getTextOfLatestToast() + "\"");
	}
}
