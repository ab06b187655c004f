/*
 * Shows a list of five hotels. Tapping one opens GHotelDetailActivity with that hotel's title,
 * page address, phone number and a layout id for its contact block. Every handler sends the same
 * four extra keys and differs only in their values. The back view returns to the previous screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

public class GHotelActivity extends IFBaseActivity {
	
	@OnClick(R.id.back)
	public void onBack(View view){
		onBackPressed();
	}
	
	@OnClick(R.id.hotel1)
	public void onHotel1(View view) {
		// url comes from ServiceAddress, and content is a layout resource id passed as an int
		// extra.
		startActivity(new Intent(this, GHotelDetailActivity.class).
				putExtra("title", "绿地铂瑞酒店").
				putExtra("url", ServiceAddress.hotelBR).
				putExtra("phone", "027-00000001").
				putExtra("content", R.layout.sub_hotel_phone_br));
	}
	
	@OnClick(R.id.hotel2)
	public void onHotel2(View view){
		startActivity(new Intent(this, GHotelDetailActivity.class).
				putExtra("title", "绿地铂骊酒店").
				putExtra("url", ServiceAddress.hotelBL).
				putExtra("phone", "0716-0000002").
				putExtra("content", R.layout.sub_hotel_phone_bl));
	}
	
	@OnClick(R.id.hotel3)
	public void onHotel3(View view) {
		startActivity(new Intent(this, GHotelDetailActivity.class).
				putExtra("title", "绿地铂派公寓").
				putExtra("url", ServiceAddress.hotelBP).
				putExtra("phone", "027-00000003").
				putExtra("content", R.layout.sub_hotel_phone_bp));
	}
	@OnClick(R.id.hotel4)
	public void onHotel4(View view) {
		startActivity(new Intent(this, GHotelDetailActivity.class).
				putExtra("title", "绿地魔奇酒店").
				putExtra("url", ServiceAddress.hotelMQ).
				putExtra("phone", "027-00000004").
				putExtra("content", R.layout.sub_hotel_phone_mq));
	}
	
	@OnClick(R.id.hotel5)
	public void onHotel5(View view){
		startActivity(new Intent(this, GHotelDetailActivity.class).
				putExtra("title", "绿地康养居酒店").
				putExtra("url", ServiceAddress.hotelKYJ).
				putExtra("phone", "027-00000005").
				putExtra("content", R.layout.sub_hotel_phone_kyj));
	}
	
	@Override
	public void initData() { }

	@Override
	public int getContentViewId() {
		return R.layout.activity_ghotel;
	}
}
