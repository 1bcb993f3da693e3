/*
 * Sends fiscal receipts and status queries to a network fiscal printer as SOAP-style XML posted
 * over HTTP with Volley. The constructor takes the printer IP from the stored event and builds the
 * endpoint once. printOrder rebuilds the item XML and running total through addItem, wraps them in
 * begin, total and end receipt commands, and reports the result to the caller's callback.
 * testConnection posts a reset and status query to an IP the caller passes, apart from the stored
 * event. All instances share one request queue.
 */
package com.bribeza.famulus.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.dialog.FPConnectionCallBack;
import com.bribeza.famulus.interfaces.IFPPrintedCallBack;

import java.util.List;
import java.util.Locale;

public class FiscalManagement
{
	/**
	 * Names longer than this are cut to their first 31 characters. For example, a 40-character
	 * name keeps 31, while a name of exactly 32 is kept whole.
	 */
	private static int max_item_desc_len = 32;

	private static RequestQueue sharedQueue;

	/**
	 * The queue is created lazily from the application context, so it does not hold on to an
	 * activity. The method is synchronized so that two threads making the first call create only
	 * one queue.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context)
	{
		if (sharedQueue == null)
		{
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	private Context context;
	private String address = "";
	private String printer_ip = "";

	private Events event = null;

	/**
	 * printOrder resets list and updated_total_amount, and addItem appends to them. The finished
	 * XML is copied into req before the request is queued, so a later printOrder call does not
	 * change a request that is already pending.
	 */
	private String list = "";
	private int sale_number = 0;
	private double updated_total_amount = 0.0;

	public FiscalManagement(Context context)
	{
		this.context = context;

		event = App.get().getDatabaseManager().getEventsDao().get();

		// With no stored event, printer_ip stays empty and the URL has no host.
		if (event != null)
		{
			printer_ip = event.getFiscalPrinterIP();
		}

		address = "http://" + printer_ip + "/cgi-bin/fpmate.cgi?devid=local_printer&timeout=10000";
	}

	/**
	 * Print order
	 *
	 * @param order_id Order Id
	 */
	public void printOrder(final long order_id, final IFPPrintedCallBack fPPrintedCallBack)
	{
		list = "";
		updated_total_amount = 0.0;

		final List<OrderProducts> orderProducts = App.get().getDatabaseManager().getOrderProductsDao().get(order_id);

		for (OrderProducts products : orderProducts)
		{
			addItem(products.getName(),
					products.getQuantity(),
					products.getPrice());
		}

		RequestQueue requestQueue = getRequestQueue(context);
		// The payment equals the sum of price times quantity over all items. Locale.US keeps the
		// decimal point as '.', so 2 × 1.50 plus 1 × 3.00 gives "6.00".
		final String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" +
				"<printerFiscalReceipt>" +
				"<beginFiscalReceipt operator=\"10\" />" +
				list +
				"<printRecTotal operator=\"10\" description=\"CONTANTE\" payment=\"" + String.format(Locale.US, "%.2f", updated_total_amount) + "\" paymentType=\"2\" index=\"0\" justification=\"1\" />" +
				"<endFiscalReceipt operator=\"10\" />" +
				"</printerFiscalReceipt>" +
				"</s:Body></s:Envelope>";

		StringRequest printRequest = new StringRequest(Request.Method.POST, address,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.e("Print: ", response);

						fPPrintedCallBack.onFPPrintResponse(order_id, true, response, null);
					}
				},

				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						error.printStackTrace();

						fPPrintedCallBack.onFPPrintResponse(order_id, false, null, error);
					}

				}

		)

		{
			@Override
			public byte[] getBody() throws AuthFailureError
			{
				return req.getBytes();
			}
		};

		// The 10-second timeout applies on the Volley side. retry rethrows, so the first timeout
		// or error goes straight to the error listener without another attempt.
		printRequest.setRetryPolicy(new RetryPolicy()
		{
			@Override
			public int getCurrentTimeout()
			{
				return 10000;
			}

			@Override
			public int getCurrentRetryCount()
			{
				return 1;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError
			{
				throw error;
			}
		});

		requestQueue.add(printRequest);
	}

	/**
	 * Add order item
	 */
	protected void addItem(final String item_name, final int qty, final double item_price)
	{
		String item_name_subst = item_name;

		if (item_name_subst.length() > max_item_desc_len)
		{
			item_name_subst = item_name.substring(0, 31);
		}

		// Escape the name so it cannot break the XML attribute.
		list += "<printRecItem operator=\"10\" description=\"" + TextUtils.htmlEncode(item_name_subst) + "\" quantity=\"" + qty + "\" unitPrice=\"" + String.format(Locale.US, "%.2f", item_price) + "\" department=\"1\" justification=\"1\" />";
		++sale_number;

		// The unrounded price is added here, so the total can differ slightly from the sum of the
		// printed two-decimal unit prices.
		updated_total_amount += (item_price * qty);
	}

	/**
	 * Test connection with fp
	 */
	public void testConnection(final FPConnectionCallBack fpConnectionCallBack, String printerIP)
	{
		RequestQueue requestQueue = getRequestQueue(context);
		final String req = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" +
				"<printerCommand>" +
				"<resetPrinter operator=\"\" />" +
				"<Printer Num=\"1\" />" +
				"<queryPrinterStatus />" +
				"</printerCommand>" +
				"</s:Body></s:Envelope>";

		// This URL asks the printer for a 1000 timeout, while printOrder's asks for 10000. The
		// Volley timeout set below is still 10 seconds.
		String address = "http://" + printerIP + "/cgi-bin/fpmate.cgi?devid=local_printer&timeout=1000";
		StringRequest statusRequest = new StringRequest(Request.Method.POST, address,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.e("Print: ", response);

						fpConnectionCallBack.onFPResponse(true, response, null);
					}
				},

				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						error.printStackTrace();

						fpConnectionCallBack.onFPResponse(false, null, error);
					}

				}

		)

		{
			@Override
			public byte[] getBody() throws AuthFailureError
			{
				return req.getBytes();
			}
		};

		statusRequest.setRetryPolicy(new RetryPolicy()
		{
			@Override
			public int getCurrentTimeout()
			{
				return 10000;
			}

			@Override
			public int getCurrentRetryCount()
			{
				return 1;
			}

			@Override
			public void retry(VolleyError error) throws VolleyError
			{
				throw error;
			}
		});

		requestQueue.add(statusRequest);
	}

}
