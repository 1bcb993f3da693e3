package com.bribeza.famulus.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.dialog.DialogUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Static helpers shared by screens. The event checks read the single event row returned by the
 * events DAO.
 */
public class Utils
{
	/**
	 * Offset subtracted in makeOrderId. Changing it shifts every newly generated id relative to
	 * ids already stored.
	 */
	static private long g_BeginDateMilliSecs = 1373846400000L;

	/**
	 * Last id returned by makeOrderId.
	 */
	static private long g_LastOrderId = 0L;

	/**
	 * Check if Device has Host feature.
	 *
	 * @param context Context.
	 * @return Device has USB Host feature
	 */
	public static boolean hasUsbHostFeature(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
	}

	/**
	 * Check Internet Connection.
	 *
	 * @param context Context.
	 * @return Internet is available
	 */
	public static boolean isInternetAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Only Wi-Fi and mobile connections count. Any other active network type returns false.
		return activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
				|| activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/*
	 * Check if Wifi is connected.
	 */
	public static boolean isWifiConnected()
	{
		// Printer is connected through USB.
		if (!Storage.get("usb_address", "")
				.equalsIgnoreCase(""))
		{
			// A stored USB printer address short-circuits the check, so callers treat a USB setup
			// as connected even with Wi-Fi off.
			return true;
		}

		ConnectivityManager connManager = (ConnectivityManager) App.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager != null)
		{
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// returns null when WiFi is not available.
			return networkInfo != null && networkInfo.isConnectedOrConnecting();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Clear the memory.
	 *
	 * @param context Context.
	 */
	public static void clearMemory(Context context)
	{
		// Get ActivityManager and start iteration.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Lollipop and later read the process list through AndroidProcesses. Older releases use
		// ActivityManager's own list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			List<AndroidAppProcess> runningApps = AndroidProcesses.getRunningAppProcesses();

			if (runningApps != null)
			{
				for (AndroidAppProcess process : runningApps)
				{
					// The app's own process and foreground processes are never killed.
					if (android.os.Process.myPid() != process.pid)
					{
						if (!process.foreground)
						{
							am.killBackgroundProcesses(process.getPackageName());
						}
					}
				}
			}
		}
		else
		{
			// Get list of running applications currently.
			List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

			if (procInfos != null)
			{
				for (int i = 0; i < procInfos.size(); ++i)
				{
					ActivityManager.RunningAppProcessInfo runningAppProcessInfo = procInfos.get(i);
					String[] p = runningAppProcessInfo.pkgList;

					if (runningAppProcessInfo.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					{
						for (int j = 0; j < p.length; ++j)
						{
							// The app's own package is skipped so it never kills itself.
							if (!p[j].equals(context.getPackageName()))
							{
								// Found one running process that matches criteria.  Kill it.
								am.killBackgroundProcesses(p[j]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Allow print only in limit date range.
	 */
	public static boolean isPrintAllowed(Context context)
	{
		// A missing event or an unparseable date throws inside the try, so the result is false
		// with no alert.
		Events event = App.get().getDatabaseManager().getEventsDao().get();

		Calendar now = new GregorianCalendar();
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		try
		{
			String startDate = event.getStartDate() + " " + event.getStartTime();
			String endDate = event.getEndDate() + " " + event.getEndTime();

			// Set calendar instances from string.
			start.setTime(DateTime.parse(startDate));
			end.setTime(DateTime.parse(endDate));

			// Both bounds are inclusive, so printing is allowed exactly at the start and at the
			// end time.
			if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0)
			{
				// Has start date passed but not end date.
				return true;
			}
			else
			{
				if (now.compareTo(start) < 0)
				{
					// Letting to print only 40 times before start date for testing.
					int order = Storage.get("printed_test_order", 0) + 1;

					// The counter is saved only when a print is allowed. With 39 stored, this call
					// prints as 40 and saves 40. The next call computes 41, is refused, and leaves
					// 40 stored.
					int maxTestPrint = 40;

					if (order <= maxTestPrint)
					{
						Storage.save("printed_test_order", order);

						Toast.makeText(context, context.getString(R.string.test_print, order, maxTestPrint), Toast.LENGTH_LONG).show();

						return true;
					}
					else
					{
						showAlert(context,
								context.getString(R.string.app_info_event_info),
								context.getString(R.string.event_test_prints),
								SweetAlertDialog.ERROR_TYPE);
					}
				}

				if (now.compareTo(end) > 0)
				{
					DialogUtil.showAlert(context,
							context.getString(R.string.app_info_event_info),
							context.getString(R.string.event_finished),
							SweetAlertDialog.ERROR_TYPE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Event is started.
	 *
	 * @return Event is started
	 */
	public static boolean isEventStarted()
	{
		// The end date is parsed but not compared, yet an unparseable end date still makes this
		// return false.
		Events event = App.get().getDatabaseManager().getEventsDao().get();

		Calendar now = new GregorianCalendar();
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		try
		{
			String startDate = event.getStartDate() + " " + event.getStartTime();
			String endDate = event.getEndDate() + " " + event.getEndTime();

			// Set calendar instances from string.
			start.setTime(DateTime.parse(startDate));
			end.setTime(DateTime.parse(endDate));

			if (now.compareTo(start) >= 0)
			{
				// Has start date passed.
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Event is started and not expired.
	 *
	 * @return Event is started and not expired.
	 */
	public static boolean isEventStartedAndNotExpired()
	{
		// Same inclusive window as isPrintAllowed, but with no test-print counting or alerts.
		Events event = App.get().getDatabaseManager().getEventsDao().get();

		Calendar now = new GregorianCalendar();
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		try
		{
			String startDate = event.getStartDate() + " " + event.getStartTime();
			String endDate = event.getEndDate() + " " + event.getEndTime();

			// Set calendar instances from string.
			start.setTime(DateTime.parse(startDate));
			end.setTime(DateTime.parse(endDate));

			if (now.compareTo(start) >= 0 && now.compareTo(end) <= 0)
			{
				// Has start date passed but not end date.
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Show alert to user.
	 *
	 * @param mContext      Context;
	 * @param dialogTitle   Dialog Title.
	 * @param alertText     Alert Text
	 * @param alertType     Alert Type
	 */
	public static void showAlert(Context mContext, String dialogTitle, String alertText, int alertType)
	{
		SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, alertType);

		alertDialog.setTitleText(dialogTitle);
		alertDialog.setContentText(alertText);

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// The content view is looked up in the show listener, once the dialog layout
				// exists. Its text is start-aligned and given at least 5 lines.
				TextView textView = alertDialog.findViewById(R.id.content_text);

				textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				textView.setMinLines(5);
			}
		});

		alertDialog.show();
	}

	/*
	 * Checks if device IP is configured or not.
	 *
	 * @return Device IP configured, based on preferences
	 */
	public static boolean isDeviceIPConfigured()
	{
		return Storage.get("cmdip", false);
	}

	/**
	 * Make an uniquely identify of an order.
	 *
	 * @return Order identify.
	 */
	public static long makeOrderId()
	{
		GregorianCalendar now = new GregorianCalendar();

		// Ids advance once per 100 ms. A call that would repeat or precede the previous id gets
		// the previous id plus one instead. For example, 1,000 ms past the offset gives 10.
		long id = (now.getTime().getTime() - g_BeginDateMilliSecs) / 100L;

		synchronized (Utils.class)
		{
			if (id <= g_LastOrderId)
			{
				id = g_LastOrderId + 1;
			}

			g_LastOrderId = id;
		}

		return id;
	}

	public static boolean isAllCategoriesAssigned(Context context)
	{
		// Collects names as ", A, B". substring(1).trim() turns that into "A, B" for the "[1]"
		// placeholder.
		String categories = "";
		int noOfItems = 0;

		final List<Categories> categoriesList = App.get().getDatabaseManager().getCategoriesDao().selectAllCategories();

		for (Categories category : categoriesList)
		{
			final PrintersCategories printersCategories = App.get().getDatabaseManager().getPrintersCategoriesDao().get(category.getId());

			if (printersCategories == null)
			{
				categories += ", " + category.getName();
				++noOfItems;
			}
		}

		// Length above 1 means at least one category has no printer. The count picks the singular
		// or plural message.
		if (categories.length() > 1)
		{
			String alertText = "";

			if (noOfItems == 1)
			{
				alertText =  context.getString(R.string.discover_printer_no_category_assigned)
						.replace("[1]", categories.substring(1).trim());
			}
			else
			{
				alertText =  context.getString(R.string.discover_printer_no_categories_assigned)
						.replace("[1]", categories.substring(1).trim());
			}

			showAlert(context, context.getString(R.string.category_title), alertText, SweetAlertDialog.ERROR_TYPE);

			return false;
		}

		return true;
	}

	/**
	 * Check if the report (others) category is assigned to a printer.
	 *
	 * @return Report category is assigned.
	 */
	public static boolean isReportCategoryAssigned(Context context)
	{
		String categories = "";

		// Id 0 is looked up as the mapping for the "others" report category.
		final PrintersCategories printersCategories = App.get().getDatabaseManager().getPrintersCategoriesDao().get(0);

		if (printersCategories == null)
		{
			categories += ", " + context.getString(R.string.cat_others);
		}

		if (categories.length() > 1)
		{
			String alertText = context.getString(R.string.discover_printer_no_category_assigned)
					.replace("[1]", categories.substring(1).trim());

			showAlert(context, context.getString(R.string.category_title), alertText, SweetAlertDialog.ERROR_TYPE);

			return false;
		}

		return true;
	}

}
