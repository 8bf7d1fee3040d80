/*
 * Builds a list of companion apps found on the device and opens whichever one the user taps, then
 * sends a report event for that tap. initContent filters the fixed package list into
 * installedPackages once. That list then backs both the adapter's rows and onItemClick, so a row
 * position maps to the same package in both. A tap launches the package or opens a view URI. For
 * the game entry, when that app is absent, it instead shows an install dialog that hands off to
 * the store app.
 */
package com.evmerel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.ReportUtil;
import com.vivo.frameworksupport.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import com.evmerel.account.base.activity.BaseActivity;

public class MoreProductServiceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Fixed display order of candidate packages; the filter keeps this order. The reader rule
	 * below relies on the first reader package being checked before the second.
	 */
	private List<String> productPackages = Arrays.asList(
			"com.vivo.space", 
			"com.evmerel.appstore", 
			"com.vivo.game", 
			"com.vivo.browser",
			"com.android.bbkmusic", 
			"com.evmerel.theme",
			"com.chaozh.iReader", 
			"com.vivo.qreader");
	/**
	 * Packages actually shown, in display order. It is filled only in initContent and read by
	 * position from the adapter and the click handler.
	 */
	private List<String> installedPackages;
	/**
	 * Built on the first tap of the uninstalled game entry and reused on later taps, so its
	 * buttons are wired only once.
	 */
	private CommonDialog installDialog;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.activity_more_product_service);
		ListView listView = (ListView) findViewById(R.id.lv_product_service);
		installedPackages = new ArrayList<String>();
		// Each candidate keeps its place in the list order only if it passes the check chosen for
		// it below.
		for (String packageName : productPackages) {
			boolean isInstalledApp = false;
			// The first reader package was already checked earlier in this loop, so this keeps the
			// second one only when the first is absent. For example, with both installed, only one
			// reader row appears.
			if (packageName.equals("com.vivo.qreader")) {
				// only one reader entry is shown
				isInstalledApp = !installedPackages
						.contains("com.chaozh.iReader")
						&& FunctionUtils.isAppInstalled(packageName);
			} else if (packageName.equals("com.vivo.game")) {
				// always listed; an install dialog is offered on click
				isInstalledApp = true;
			} else {
				isInstalledApp = FunctionUtils.isAppInstalled(packageName);
			}
			if (isInstalledApp) {
				installedPackages.add(packageName);
			}
		}
		// The adapter reads installedPackages directly, so the list must be complete before
		// setAdapter is called.
		ProductServiceAdapter adapter = new ProductServiceAdapter();
		setTitle(R.string.more_product_service);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void onNavigateBack() {
		finish();
	}

	/**
	 * The position indexes installedPackages, matching the adapter's rows. serverName holds the
	 * numeric code sent in the report; it stays 0 for an unmatched package, and then nothing is
	 * reported.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int serverName = 0;
		String pkgName = installedPackages.get(position);
		switch (pkgName) {
		case "com.vivo.space":
			// The version decides how the app opens: 121 or higher uses the view URI, any other
			// non-negative code uses the launch intent, and a negative code shows a not-exists
			// toast. All three cases report code 2.
			int vCode = FunctionUtils.getVersionCode(this,
					"com.vivo.space");
			if (vCode >= 121) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("space://app.example/main?id=0"));
				startActivity(i);
				serverName = 2;
			} else if (vCode >= 0) {
				startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
				serverName = 2;
			} else {
				Toast.makeText(this, R.string.app_not_exists,
						Toast.LENGTH_SHORT).show();
				serverName = 2;
			}
			break;

		case "com.evmerel.appstore":
			startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
			serverName = 1;
			break;

		case "com.vivo.game":
			// This row is listed even when the app is not installed, so installation is checked
			// again at tap time.
			if (FunctionUtils.isAppInstalled("com.vivo.game")) {
				startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
				serverName = 3;
			} else {
			    if(installDialog == null){
			        installDialog = new CommonDialog(this);
	                installDialog.setTitle(R.string.vivo_game_install_title);
	                installDialog.setMessage(R.string.vivo_game_install_message);
	                installDialog.setPositiveButton(R.string.sdkplugin_install_btn, new DialogInterface.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        // Builds a market URI with the game package as its id and pins the
	                        // intent to the store package, so only that app handles it.
	                        Uri uri = new Uri.Builder().scheme("vivomarket")
	                                .authority("details")
	                                .appendQueryParameter("id", "com.vivo.game").build();
	
	                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
	                        marketIntent.setPackage("com.evmerel.appstore");
	                        marketIntent.setData(uri);
	                        startActivity(marketIntent);
	                        
	                    }
	                });
	                // Cancel runs no action of its own.
	                installDialog.setNegativeButton(R.string.sdkplugin_cancel_btn, new DialogInterface.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	                installDialog.create();
	            }
	            // Shown on every tap while the game is absent, whether freshly built or reused;
	            // the tap still reports code 3.
	            installDialog.show();
	            serverName = 3;
			}
			break;

		case "com.vivo.browser":
			serverName = 4;
			startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
			break;

		case "com.evmerel.theme":
			serverName = 5;
			startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
			break;

		// Both reader packages share code 6, since the filter lists at most one of them.
		case "com.chaozh.iReader":
		case "com.vivo.qreader":
			startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
			serverName = 6;
			break;

		case "com.android.bbkmusic":
			serverName = 7;
			startActivity(getPackageManager().getLaunchIntentForPackage(pkgName));
			break;

		default:
			break;
		}
		// The code goes out as the "servername" parameter, alongside a fixed event id.
		if (serverName > 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("servername", String.valueOf(serverName));
			ReportUtil.getInstance(this).reportResult("007|001|01|011",
					params, null, true);
		}

	}

	/**
	 * Adapter over installedPackages; each row's icon, title and tip are picked by switching on
	 * the package name.
	 */
	private final class ProductServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return installedPackages.size();
		}

		@Override
		public Object getItem(int position) {
			return installedPackages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so child lookups happen only
			// when a row is inflated.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(
						R.layout.listview_product_service_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String packageName = installedPackages.get(position);
			switch (packageName) {
			case "com.vivo.space":
				holder.icon.setImageResource(R.drawable.app_vivospace_icon);
				holder.title.setText(R.string.vivo_website);
				holder.tip.setText(R.string.vivo_website_tip);
				holder.divider.setVisibility(View.VISIBLE);

				break;

			case "com.evmerel.appstore":
				holder.icon.setImageResource(R.drawable.app_appstore_icon);
				holder.title.setText(R.string.app_store);
				holder.tip.setText(R.string.app_store_tip);
				holder.divider.setVisibility(View.VISIBLE);
				break;

			case "com.vivo.game":
				holder.icon.setImageResource(R.drawable.app_vivogame_icon);
				holder.title.setText(R.string.game_center);
				holder.tip.setText(R.string.game_center_tip);
				holder.divider.setVisibility(View.VISIBLE);
				break;

			case "com.vivo.browser":
				holder.icon.setImageResource(R.drawable.app_browser_icon);
				holder.title.setText(R.string.vivo_browser);
				holder.tip.setText(R.string.vivo_browser_tip);
				holder.divider.setVisibility(View.VISIBLE);
				break;

			case "com.evmerel.theme":
				holder.icon.setImageResource(R.drawable.app_itheme_icon);
				holder.title.setText(R.string.i_theme);
				holder.tip.setText(R.string.i_theme_tip);
				holder.divider.setVisibility(View.VISIBLE);
				break;

			case "com.chaozh.iReader":
			case "com.vivo.qreader":
				holder.icon.setImageResource(R.drawable.app_reader_icon);
				holder.title.setText(R.string.vivo_reader);
				holder.tip.setText(R.string.vivo_reader_tip);
				// INVISIBLE hides the reader row's divider but keeps its space in the layout.
				// Every other row sets VISIBLE explicitly, so a recycled reader row shows the
				// divider again.
				holder.divider.setVisibility(View.INVISIBLE);
				break;

			case "com.android.bbkmusic":
				holder.icon.setImageResource(R.drawable.app_imusic_icon);
				holder.title.setText(R.string.i_music);
				holder.tip.setText(R.string.i_music_tip);
				holder.divider.setVisibility(View.VISIBLE);
				break;

			// An unknown package leaves whatever content a recycled row already had.
			default:
				break;
			}

			return convertView;
		}

		/**
		 * Holds the four child views of one row, looked up once at inflation.
		 */
		final class ViewHolder {
			ImageView icon;
			TextView title;
			TextView tip;
			View divider;

			public ViewHolder(View convertView) {
				icon = (ImageView) convertView.findViewById(R.id.iv_product_icon);
				title = (TextView) convertView.findViewById(R.id.tv_product_service_name);
				tip = (TextView) convertView.findViewById(R.id.tv_product_service_tip);
				divider = convertView.findViewById(R.id.divider);
			}
		}
	}
}
