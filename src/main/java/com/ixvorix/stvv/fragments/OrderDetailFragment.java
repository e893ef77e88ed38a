/*
 * Shows the detail page for one order inside a pager of orders. newInstance stores the arguments,
 * and onCreateView reads the order bean and page position from them. It then inflates one of three
 * layouts by order type (ticketing, parking, or anything else as a fanshop order), binds the
 * annotated views against that layout and fills them through the matching setup method. Ticketing
 * and parking orders may render a scannable CODE_128 barcode or QR code, which opens an enlarged
 * copy in a dialog when tapped. The view binding made in onCreateView is released in
 * onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.qr.QRCodeEncoder;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
import com.ixvorix.stvv.utils.BarcodeUtils;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

public class OrderDetailFragment extends Fragment {

    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static final String ORDER_ITEM = "order";
    public static final String POSITION_KEY = "POSITION";
    /**
     * Page index in the pager, read from POSITION_KEY; it stays 0 when the argument is absent and
     * is used only to decide when to dismiss the shared loading dialog.
     */
    private int position = 0;

    @BindView(R.id.ivEredivisieLogo)
    ImageView eredivisieLogo;
    @BindView(R.id.ivMatchHomeLogo)
    ImageView homeLogo;
    @BindView(R.id.ivMatchAwayLogo)
    ImageView awayLogo;
    @BindView(R.id.tvSeat)
    TextView seat;
    @BindView(R.id.tvDateTime)
    TextView dateTime;
    @BindView(R.id.tvVenue)
    TextView venue;
    @BindView(R.id.tvCustomer)
    TextView customer;
    @BindView(R.id.tvOrderId)
    TextView orderId;
    @BindView(R.id.tvBarcode)
    TextView txtBarcode;
    @BindView(R.id.tvPaymentCard)
    TextView card;
    @BindView(R.id.tvDate)
    TextView date;
    @BindView(R.id.tvTicketPrice)
    TextView ticketPrice;
    @BindView(R.id.tvTicketNumber)
    TextView ticketNumber;
    @BindView(R.id.tvOther)
    TextView otherDesc;
    @BindView(R.id.tvTotalPrice)
    TextView totalPrice;
    @BindView(R.id.ivBarcode)
    ImageView barcode;
    @BindView(R.id.tvCard)
    TextView txtCard;
    @BindView(R.id.tvSection)
    TextView section;
    @BindView(R.id.tvRow)
    TextView row;
    @BindView(R.id.tvOfficialNote)
    TextView tvOfficialNote;
    @BindView(R.id.tvTicketExpired)
    TextView ticketExpired;
    @BindView(R.id.llSeat)
    LinearLayout seats;
    @BindView(R.id.llItems)
    LinearLayout items;
    @BindView(R.id.tvTicketDesc)
    TextView ticketDesc;
    @BindView(R.id.llBarcode)
    LinearLayout linearBarcode;
    @BindView(R.id.llMatchGame)
    LinearLayout linearMatchGame;
    @BindView(R.id.llTicketExpired)
    LinearLayout linearTicketExpired;
    @BindView(R.id.scView)
    ScrollView scView;

    /**
     * The order being displayed, taken from the ORDER_ITEM argument; every setup method reads only
     * from this bean.
     */
    private OpenAndPastOrdersOrderBean openAndPastOrdersOrderBean;
    /**
     * Set by ButterKnife.bind in each of the three layout branches of onCreateView, so it is
     * non-null whenever a view was created and can be released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The bundle is expected to carry a serializable OpenAndPastOrdersOrderBean under ORDER_ITEM
     * and optionally an int under POSITION_KEY; it is stored as the fragment arguments so it is
     * read back in onCreateView.
     */
    public static OrderDetailFragment newInstance(Bundle data) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        orderDetailFragment.setArguments(data);
        return orderDetailFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The application context is kept rather than the activity itself, so this reference does
        // not tie the fragment to one activity instance.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        if (getArguments() != null && getArguments().containsKey(POSITION_KEY)) {
            position = getArguments().getInt(POSITION_KEY);
        }

        // The order argument is required in practice: the type check below dereferences the bean
        // and its order type without a null check.
        if (getArguments() != null && getArguments().containsKey(ORDER_ITEM)) {
            openAndPastOrdersOrderBean = (OpenAndPastOrdersOrderBean) getArguments().getSerializable(ORDER_ITEM);
        }

        // The match is case-insensitive, so "Ticketing" or "PARKING" pick the same layouts; any
        // other value, including an empty string, falls through to the fanshop layout.
        if (openAndPastOrdersOrderBean.getOrder_type().equalsIgnoreCase("ticketing")) {
            rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
            // Binding has to happen before the setup call, because the setup methods write
            // straight into the bound view fields.
            unbinder = ButterKnife.bind(this, rootView);
            setupViewTicketing(openAndPastOrdersOrderBean);
        } else if (openAndPastOrdersOrderBean.getOrder_type().equalsIgnoreCase("parking")) {
            rootView = inflater.inflate(R.layout.fragment_order_detail_parking, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            setupViewParking(openAndPastOrdersOrderBean);
        } else {
            rootView = inflater.inflate(R.layout.fragment_order_detail_fanshop, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            setupViewFanshop(openAndPastOrdersOrderBean);
        }

        // Nested scrolling is only available from API 21, so older devices skip it; scView is used
        // after every branch, so each of the three layouts is bound for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scView.setNestedScrollingEnabled(true);
        }

        // Dismiss the open-order loading dialog once the clicked page (or the last one) is created
        if (position == StadiaCacheMain.orderDetailPagerCurrentItem + 1 || position == StadiaCacheMain.orderDetailPagerLastItem) {
            // The dialog is shared through a static field, so it may already be gone or hidden by
            // the time this page is built; both conditions are checked before dismissing.
            if (StadiaCacheMain.dialogOpenOrderClick != null && StadiaCacheMain.dialogOpenOrderClick.isShowing()) {
                StadiaCacheMain.dialogOpenOrderClick.dismiss();
            }
        }
        return rootView;
    }

    private void setupViewTicketing(OpenAndPastOrdersOrderBean o) {
        // An empty or null logo URL leaves the ImageView with whatever the layout provides; loaded
        // logos are sized to the schedule logo dimension and centered inside it.
        if (!TextUtils.isEmpty(o.getHome_team_logo())) {
            Glide.with(getContext())
                    .load(o.getHome_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(homeLogo);
        }

        if (!TextUtils.isEmpty(o.getAway_team_logo())) {
            Glide.with(getContext())
                    .load(o.getAway_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(awayLogo);
        }

        // getCardIcon returns a drawable resource id. setBounds is required because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws with the drawable's
        // current bounds, and without them the icon would have no size.
        Drawable imgCard = ContextCompat.getDrawable(getContext(), o.getCardIcon());
        imgCard.setBounds(0, 0, imgCard.getMinimumWidth(), imgCard.getMinimumHeight());
        if (card != null) {
            card.setCompoundDrawables(null, null, imgCard, null);
        }
        // Only the first ticket is read here and below, so the tickets list must contain at least
        // one entry.
        ticketPrice.setText(FormatUtils.formatPriceWithCurrency(o.getTickets().get(0).getTicket_price(), getActivity()));
        // A fixed competition name decides whether the tournament logo is shown; a null
        // competition hides it.
        if (o.getMatch_competition() != null && o.getMatch_competition().equalsIgnoreCase("Jupiler League")) {
            if (eredivisieLogo != null) {
                eredivisieLogo.setVisibility(View.VISIBLE);
                eredivisieLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.logo_tournament));
            }
        } else {
            if (eredivisieLogo != null) {
                eredivisieLogo.setVisibility(View.GONE);
            }
        }

        // Ticketing orders show the seat block (seat, row, section) and hide the free-text ticket
        // description, the reverse of the parking layout.
        seats.setVisibility(View.VISIBLE);
        ticketDesc.setVisibility(View.GONE);
        seat.setText(o.getTickets().get(0).getTicket_seat());
        row.setText(o.getTickets().get(0).getTicket_row());
        section.setText(o.getTickets().get(0).getTicket_section());
        dateTime.setText(o.getMatch_date_time());
        venue.setText(o.getMatch_venue());
        customer.setText(o.getCustomer_name());
        orderId.setText(getString(R.string.Order) + " " + o.getOrder_id());

        // Scannable orders show the barcode panel; all others show the expired panel with the
        // official note and message instead.
        if (o.isScannable()) {
            linearBarcode.setVisibility(View.VISIBLE);
            linearTicketExpired.setVisibility(View.GONE);

            String data = o.getTickets().get(0).getBarcode();
            // The barcode text is shown under the image as well, so it can still be read if
            // encoding fails.
            txtBarcode.setText(data);
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;

                Bitmap bitmap = null;

                // A setting value of 1 selects a linear CODE_128 barcode; any other value selects
                // a QR code.
                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                    // The barcode takes 90% of the screen width at a fixed 150 px height; example:
                    // 1080 px wide gives 1080 - 108 = 972 px.
                    width = width - (10 * width / 100);
                    bitmap = BarcodeUtils.encodeAsBitmap(data, BarcodeFormat.CODE_128, width, 150);
                } else {
                    // The QR side is a third of the screen width clamped to 150..350 px; example:
                    // 1080 gives 360, clamped to 350, while 720 gives 240 unchanged.
                    int smallerDimension = width / 3;
                    if (smallerDimension < 150) {
                        smallerDimension = 150;
                    }
                    if (smallerDimension > 350) {
                        smallerDimension = 350;
                    }
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data,
                            null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                    // A margin of 2 keeps a small quiet zone around the code while giving most of
                    // the square to the modules.
                    qrCodeEncoder.setMargin(2);
                    qrCodeEncoder.setForegroundColor(Color.BLACK);
                    bitmap = qrCodeEncoder.encodeAsBitmap();
                }

                barcode.setImageBitmap(bitmap);

                // The raw barcode string is stored in the view tag so the click listener can read
                // it back from the clicked view.
                barcode.setTag(data);
                barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View barcodeView) {
                        String barcodeString = barcodeView.getTag().toString();

                        try {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;

                            Bitmap bmp = null;
                            if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                                // The popup barcode uses 80% of the width at 300 px height, double
                                // the inline height; example: 1080 - 216 = 864 px wide.
                                width = width - (20 * width / 100);
                                bmp = BarcodeUtils.encodeAsBitmap(barcodeString, BarcodeFormat.CODE_128, width, 300);
                            } else {
                                // The popup QR side is 70% of the width clamped to 300..500 px;
                                // example: 1080 gives 756, clamped to 500, while 400 gives 280,
                                // raised to 300.
                                width = width - (30 * width / 100);
                                int smallerDimension = width;
                                if (smallerDimension < 300) {
                                    smallerDimension = 300;
                                }
                                if (smallerDimension > 500) {
                                    smallerDimension = 500;
                                }
                                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data,
                                        null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                                qrCodeEncoder.setMargin(2);
                                qrCodeEncoder.setForegroundColor(Color.BLACK);
                                bmp = qrCodeEncoder.encodeAsBitmap();
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setCancelable(true);
                            // The content view is set after show(), because the dialog installs
                            // its own layout when first shown and that would replace a view set
                            // earlier.
                            alertDialog.show();

                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            // The popup's text and image views are null-checked, so a popup layout
                            // missing either one still shows the other.
                            View alertDialogView = inflater.inflate(R.layout.barcode_popup, null);
                            TextView textView = alertDialogView.findViewById(R.id.tvBarcodeNumberPopup);
                            if (textView != null) {
                                textView.setText(barcodeString);
                            }
                            ImageView imageView = alertDialogView.findViewById(R.id.ivBarcodePopup);
                            if (imageView != null) {
                                imageView.setImageBitmap(bmp);
                            }
                            alertDialog.setContentView(alertDialogView);
                        } catch (WriterException e) {
                            // If encoding fails, the exception is logged and no dialog is created,
                            // so the tap has no visible effect.
                            Log.e("SCWesterlo", "OrderDetailFragment: " + e.getMessage());
                        }
                    }
                });
            } catch (WriterException e) {
                // An encoding failure leaves the barcode image empty and no click listener
                // attached, while the barcode text set above stays visible.
                Log.e("SCWesterlo", "OrderDetailFragment: " + e.getMessage());
            }
        } else {
            linearBarcode.setVisibility(View.GONE);
            linearTicketExpired.setVisibility(View.VISIBLE);
            tvOfficialNote.setText(o.getOfficial_note());
            ticketExpired.setText(o.getMessage());
        }
    }

    /**
     * Fills the parking layout with the same logo, price, competition, barcode and popup logic as
     * the ticketing setup. It differs by showing the ticket description instead of seat details,
     * by handling the stripe card icon with text, and by omitting the official note on expired
     * orders.
     */
    private void setupViewParking(OpenAndPastOrdersOrderBean o) {
        if (!TextUtils.isEmpty(o.getHome_team_logo())) {
            Glide.with(getContext())
                    .load(o.getHome_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(homeLogo);
        }

        if (!TextUtils.isEmpty(o.getAway_team_logo())) {
            Glide.with(getContext())
                    .load(o.getAway_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(awayLogo);
        }

        // For the stripe card type no icon is attached; " - " is appended to the label text that
        // the layout already holds.
        if (o.getCardIcon() != R.drawable.stripe) {
            Drawable imgCard = ContextCompat.getDrawable(getContext(), o.getCardIcon());
            imgCard.setBounds(0, 0, imgCard.getMinimumWidth(), imgCard.getMinimumHeight());
            if (card != null) {
                card.setCompoundDrawables(null, null, imgCard, null);
            }
        } else {
            String cardT = card.getText().toString() + " - ";
            card.setText(cardT);
        }

        ticketPrice.setText(FormatUtils.formatPriceWithCurrency(o.getTickets().get(0).getTicket_price(), getActivity()));
        if (o.getMatch_competition() != null && o.getMatch_competition().equalsIgnoreCase("Jupiler League")) {
            if (eredivisieLogo != null) {
                eredivisieLogo.setVisibility(View.VISIBLE);
                eredivisieLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.logo_tournament));
            }
        } else {
            if (eredivisieLogo != null) {
                eredivisieLogo.setVisibility(View.GONE);
            }
        }

        // Parking tickets have no seat, so the seat block is hidden and the first ticket's
        // description is shown in its place.
        seats.setVisibility(View.GONE);
        ticketDesc.setVisibility(View.VISIBLE);
        ticketDesc.setText(o.getTickets().get(0).getTicket_desc());
        dateTime.setText(o.getMatch_date_time());
        venue.setText(o.getMatch_venue());
        customer.setText(o.getCustomer_name());
        orderId.setText(getString(R.string.Order) + " " + o.getOrder_id());

        if (o.isScannable()) {
            linearBarcode.setVisibility(View.VISIBLE);
            linearTicketExpired.setVisibility(View.GONE);

            String data = o.getTickets().get(0).getBarcode();
            txtBarcode.setText(data);
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;

                Bitmap bitmap = null;

                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                    width = width - (10 * width / 100);
                    bitmap = BarcodeUtils.encodeAsBitmap(data, BarcodeFormat.CODE_128, width, 150);
                } else {
                    int smallerDimension = width / 3;
                    if (smallerDimension < 150) {
                        smallerDimension = 150;
                    }
                    if (smallerDimension > 350) {
                        smallerDimension = 350;
                    }
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data,
                            null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                    qrCodeEncoder.setMargin(2);
                    qrCodeEncoder.setForegroundColor(Color.BLACK);
                    bitmap = qrCodeEncoder.encodeAsBitmap();
                }

                barcode.setImageBitmap(bitmap);
                barcode.setTag(data);
                barcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View barcodeView) {
                        String barcodeString = barcodeView.getTag().toString();

                        try {
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;

                            Bitmap bmp = null;
                            if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                                width = width - (20 * width / 100);
                                bmp = BarcodeUtils.encodeAsBitmap(barcodeString, BarcodeFormat.CODE_128, width, 300);
                            } else {
                                width = width - (30 * width / 100);
                                int smallerDimension = width;
                                if (smallerDimension < 300) {
                                    smallerDimension = 300;
                                }
                                if (smallerDimension > 500) {
                                    smallerDimension = 500;
                                }
                                QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(data,
                                        null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
                                qrCodeEncoder.setMargin(2);
                                qrCodeEncoder.setForegroundColor(Color.BLACK);
                                bmp = qrCodeEncoder.encodeAsBitmap();
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setCancelable(true);
                            alertDialog.show();

                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            View alertDialogView = inflater.inflate(R.layout.barcode_popup, null);
                            TextView textView = alertDialogView.findViewById(R.id.tvBarcodeNumberPopup);
                            if (textView != null) {
                                textView.setText(barcodeString);
                            }
                            ImageView imageView = alertDialogView.findViewById(R.id.ivBarcodePopup);
                            if (imageView != null) {
                                imageView.setImageBitmap(bmp);
                            }
                            alertDialog.setContentView(alertDialogView);
                        } catch (WriterException e) {
                            Log.e("SCWesterlo", "OrderDetailFragment: " + e.getMessage());
                        }
                    }
                });
            } catch (WriterException e) {
                Log.e("SCWesterlo", "OrderDetailFragment: " + e.getMessage());
            }
        } else {
            linearBarcode.setVisibility(View.GONE);
            linearTicketExpired.setVisibility(View.VISIBLE);
            // Unlike the ticketing layout, the expired panel here fills only the message, not the
            // official note.
            ticketExpired.setText(o.getMessage());
        }
    }

    /**
     * Fills the fanshop layout with the order number, date, pickup label, total price and card
     * icon, then adds one text row per purchased item.
     */
    private void setupViewFanshop(OpenAndPastOrdersOrderBean o) {
        ticketNumber.setText(o.getOrder_id());
        date.setText(o.getOrder_date());

        // A pickup value of "N" (any case) shows the delivered label; every other value shows the
        // payment label. The value must be non-null, since it is dereferenced directly.
        if (o.getOrder_pickup().equalsIgnoreCase("N")) {
            otherDesc.setText(getActivity().getString(R.string.DELIVERED));
        } else {
            otherDesc.setText(getActivity().getString(R.string.PAYMENT));
        }
        // The amount arrives as a string and is parsed here, so a null or non-numeric value throws
        // at this point and view setup fails.
        totalPrice.setText(FormatUtils.formatPriceWithCurrency(Double.parseDouble(o.getOrder_amount()), getActivity()));
        Drawable imgCard = ContextCompat.getDrawable(getContext(), o.getCardIcon());
        imgCard.setBounds(0, 0, imgCard.getMinimumWidth(), imgCard.getMinimumHeight());
        txtCard.setCompoundDrawables(null, null, imgCard, null);

        // A null item list adds no rows, so the items section shows only what the layout defines.
        if (o.getItems() != null) {
            for (int i = 0; i < o.getItems().size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Padding values are raw pixels, so the visual spacing varies with screen density.
                textView.setPadding(15, 10, 10, 0);
                textView.setLayoutParams(layoutParams);
                // Each row reads "quantity x description, price"; example: quantity 2 with
                // description Scarf produces "2 x Scarf, " followed by the formatted item price.
                textView.setText("" + o.getItems().get(i).getItem_qty());
                textView.append(" x ");
                textView.append(o.getItems().get(i).getItem_desc() + ", ");
                textView.append(FormatUtils.formatPriceWithCurrency(o.getItems().get(i).getItem_price(), getActivity()));
                // Rows are added to a layout that onCreateView has just inflated, so recreating
                // the view does not duplicate items.
                items.addView(textView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view references so the fragment holds no destroyed views; it
        // relies on onCreateView having set unbinder in one of its three branches.
        unbinder.unbind();
    }

}
