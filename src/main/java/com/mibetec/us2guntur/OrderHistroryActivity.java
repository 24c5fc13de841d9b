/*
 * Shows the user's order history in one table with two tabs, one for successful orders and one for
 * failed orders. Each tab click recolors both tabs, disables the active one, and starts a
 * background thread that posts the stored login id to the matching WebServices call and replaces
 * the corresponding list field. The thread then posts to the handler, so the progress dialog is
 * dismissed and the table rebuilt on the UI thread. Both tables reuse the same title row and item
 * row layouts, so only the data source differs.
 */
package com.mibetec.us2guntur;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2guntur.models.OrderHistory;
import com.mibetec.us2guntur.models.OrderHistoryForFailure;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistroryActivity extends BaseActivity {

    /**
     * Created during construction on the UI thread, so runnables posted to it from worker threads
     * run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();

    private ProgressDialog dialog;

    private TableLayout orderHistory_TableLayout;

    /**
     * Replaced wholesale by each success request; the table update handles a null list as well as
     * an empty one.
     */
    private List<OrderHistory> orderHistoryList = new ArrayList<OrderHistory>();
    private List<OrderHistoryForFailure> orderHistoryFailureList = new ArrayList<OrderHistoryForFailure>();

    TextView success_TextView , failure_TextView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);
        displayActionBar();
        getSupportActionBar().setTitle("Order History");

        orderHistory_TableLayout = (TableLayout) findViewById(R.id.orderHistory_TblLayout);


        success_TextView=(TextView)findViewById(R.id.success_textvew);
        failure_TextView=(TextView)findViewById(R.id.failure_textvew);

        success_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
        failure_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));

        // The success tab starts selected and disabled, matching the first load below; a disabled
        // tab ignores clicks, so the current tab cannot start a duplicate request.
        success_TextView.setEnabled(false);

        success_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                success_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
                success_TextView.setEnabled(false);
                failure_TextView.setEnabled(true);
                failure_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                orderHistoryServiceCall();


            }
        });

        failure_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                success_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
                success_TextView.setEnabled(true);
                failure_TextView.setEnabled(false);
                failure_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
                orderHistoryServiceCallForLastFailure();

            }
        });


        // Shown here and again inside orderHistoryServiceCall. The thread below only posts back to
        // the UI thread, so the first load runs once onCreate has returned, and the dialog is
        // dismissed and shown again around that load.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        dialog.show();
        new Thread() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        orderHistoryServiceCall();
                    }
                });
            }
        }.start();
    }

    /**
     * Builds a request holding loginid from the stored LoginId preference, calls getOrderHistory
     * on a worker thread, and posts the table rebuild to the handler. Both tabs share one dialog,
     * so whichever result arrives first dismisses it.
     */
    protected void orderHistoryServiceCall() {
        dialog.show();
        new Thread() {
            public void run() {
                try {

                    new JSONObject();
                    JSONObject jsonReq = new JSONObject();

                    jsonReq.put("loginid",
                            Utilities.loadPref(getApplicationContext(),
                                    "LoginId", ""));

                    // The field is assigned on the worker thread and read by the posted runnable;
                    // the post happens after the assignment, so the rebuild sees this result.
                    orderHistoryList = WebServices.getOrderHistory(jsonReq,
                            OrderHistroryActivity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            updateOrderHistoryTableView();
                        }
                    });
                } catch (JSONException e) {

                }

            }
        }.start();
    }

    /**
     * Same flow as orderHistoryServiceCall, but it calls getOrderHistoryFailure and fills the
     * failed-orders list and table.
     */
    private void orderHistoryServiceCallForLastFailure() {

        dialog.show();
        new Thread() {
            public void run() {
                try {


                    new JSONObject();
                    JSONObject jsonReq = new JSONObject();

                    jsonReq.put("loginid",
                            Utilities.loadPref(getApplicationContext(),
                                    "LoginId", ""));

                    orderHistoryFailureList = WebServices.getOrderHistoryFailure(jsonReq,
                            OrderHistroryActivity.this);
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            updateOrderHistoryForFailureTableView();
                        }
                    });
                } catch (JSONException e) {

                }

            }
        }.start();
    }

    /**
     * Inflates one row with a null parent, fills five text views from the order, and returns the
     * row for the caller to add. Each value is prefixed by a space and the amount by "$ ", so an
     * amount of 12.5 shows as "$ 12.5".
     */
    private View getOrderHistoryRow(OrderHistory orderHist) {

        View rowView = getLayoutInflater().inflate(
                R.layout.order_history_item_row, null);

        TextView orderStatus_TextView = (TextView) rowView
                .findViewById(R.id.orderStatus_text);

        orderStatus_TextView.setText(" " + orderHist.getOrderstatus());


        TextView deliveryDate_TextView = (TextView) rowView.findViewById(R.id.deliveryDate_text);
        deliveryDate_TextView.setText(" " + orderHist.getDeliverydate());

        TextView orderId_TextView = (TextView) rowView.findViewById(R.id.orderID_textvew);
        orderId_TextView.setText(" " + orderHist.getOrderid());

        TextView recipeintName_TextView = (TextView) rowView.findViewById(R.id.recipiName_text);
        recipeintName_TextView.setText(" " + orderHist.getRecepientname());

        TextView price_TextView = (TextView) rowView.findViewById(R.id.price_Order_text);
        price_TextView.setText("$ " + orderHist.getOrderamount());

        return rowView;

    }

    /**
     * Removes all rows, then adds the title row back first so it stays on top; order rows follow
     * in list order. With no orders the table keeps only the title, and a long toast reports the
     * empty result.
     */
    protected void updateOrderHistoryTableView() {
        orderHistory_TableLayout.removeAllViews();

        View titleView = getLayoutInflater().inflate(
                R.layout.order_history_title_row, null);
        orderHistory_TableLayout.addView(titleView);

        if (orderHistoryList != null && orderHistoryList.size() > 0) {
            for (OrderHistory e : orderHistoryList) {
                orderHistory_TableLayout.addView(getOrderHistoryRow(e));
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "No Success OrderHistory for this loginid", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Fills the same row layout as getOrderHistoryRow, taking status and recipient name from the
     * failure model's own getters.
     */
    private View getOrderHistoryForFailureRow(OrderHistoryForFailure orderHistoryForFail) {

        View rowView = getLayoutInflater().inflate(
                R.layout.order_history_item_row, null);

        TextView orderStatus_TextView = (TextView) rowView
                .findViewById(R.id.orderStatus_text);

        orderStatus_TextView.setText(" " + orderHistoryForFail.getStatus());


        TextView deliveryDate_TextView = (TextView) rowView.findViewById(R.id.deliveryDate_text);
        deliveryDate_TextView.setText(" " + orderHistoryForFail.getDeliverydate());

        TextView orderId_TextView = (TextView) rowView.findViewById(R.id.orderID_textvew);
        orderId_TextView.setText(" " + orderHistoryForFail.getOrderid());

        TextView recipeintName_TextView = (TextView) rowView.findViewById(R.id.recipiName_text);
        recipeintName_TextView.setText(" " + orderHistoryForFail.getReceipientname());

        TextView price_TextView = (TextView) rowView.findViewById(R.id.price_Order_text);
        price_TextView.setText("$ " + orderHistoryForFail.getOrderamount());

        return rowView;

    }

    /**
     * Mirrors updateOrderHistoryTableView for failed orders, so switching tabs replaces the whole
     * table rather than adding to it.
     */
    private void updateOrderHistoryForFailureTableView() {
        orderHistory_TableLayout.removeAllViews();

        View titleView = getLayoutInflater().inflate(
                R.layout.order_history_title_row, null);
        orderHistory_TableLayout.addView(titleView);

        if (orderHistoryFailureList != null && orderHistoryFailureList.size() > 0) {
            for (OrderHistoryForFailure e : orderHistoryFailureList) {
                orderHistory_TableLayout.addView(getOrderHistoryForFailureRow(e));
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "No Failed OrderHistory for this loginid", Toast.LENGTH_LONG)
                    .show();
        }


    }
}
