/*
 * Shows the details of one season ticket order, passed as a Serializable SeasonTicketOrdersBean
 * under ORDER_ITEM through newInstance. onCreateView reads the order and setupViewTicketing fills
 * every view from the order and from its first ticket only. A scannable order shows a CODE_128
 * barcode or a QR code, chosen by StadiaSettings.BARCODE_OR_QRCODE, and tapping it opens a larger
 * copy in a dialog. Any other order shows the order's message in the expired panel instead.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.qr.QRCodeEncoder;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersTicketsBean;
import com.ixvorix.stvv.utils.BarcodeUtils;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

public class SeasonTicketOrderDetailFragment extends Fragment {
    public static final String ORDER_ITEM = "order";
    private Unbinder unbinder;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SeasonTicketOrdersBean seasonTicketOrdersBean;

    /**
     * The bundle must contain the order under ORDER_ITEM. setupViewTicketing dereferences the
     * order without a null check.
     */
    public static SeasonTicketOrderDetailFragment newInstance(Bundle bundle) {
        SeasonTicketOrderDetailFragment frag = new SeasonTicketOrderDetailFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @BindView(R.id.scView)
    ScrollView scView;
    @BindView(R.id.ivBarcode)
    ImageView barcode;
    @BindView(R.id.tvPaymentCard)
    TextView card;
    @BindView(R.id.tvOrderId)
    TextView orderId;
    @BindView(R.id.llSeat)
    LinearLayout seats;
    @BindView(R.id.tvSeat)
    TextView seat;
    @BindView(R.id.tvRow)
    TextView row;
    @BindView(R.id.tvSection)
    TextView section;
    @BindView(R.id.tvEntrance)
    TextView entrance;
    @BindView(R.id.tvDate)
    TextView date;
    @BindView(R.id.tvTicketExpired)
    TextView ticketExpired;
    @BindView(R.id.llTicketExpired)
    LinearLayout linearTicketExpired;
    @BindView(R.id.llBarcode)
    LinearLayout linearBarcode;
    @BindView(R.id.tvTicketPrice)
    TextView ticketPrice;
    @BindView(R.id.tvTicketDesc)
    TextView ticketDesc;
    @BindView(R.id.tvCustomer)
    TextView customer;
    @BindView(R.id.tvCardSerial)
    TextView cardSerial;
    @BindView(R.id.tvBarcode)
    TextView txtBarcode;
    @BindView(R.id.tvSubscriptionName)
    TextView subscriptionName;
    @BindView(R.id.tvAudienceRules)
    TextView tvAudienceRules;


    /**
     * Stays empty when the order has no tickets, which suppresses the barcode image and the tap
     * handler.
     */
    private String barcode_data = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public SeasonTicketOrderDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_season_ticket_order_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null && getArguments().containsKey(ORDER_ITEM))
            seasonTicketOrdersBean = (SeasonTicketOrdersBean) getArguments().getSerializable(ORDER_ITEM);

        setupViewTicketing(seasonTicketOrdersBean);

        // setNestedScrollingEnabled exists on View only from Lollipop, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            scView.setNestedScrollingEnabled(true);

        return view;
    }

    private void setupViewTicketing(SeasonTicketOrdersBean sto) {

        // Every card icon except the stripe drawable is drawn at the right of the card text.
        // setCompoundDrawables needs bounds set first, here the drawable's minimum size. For the
        // stripe icon, " - " is appended to the text already in the view.
        if (sto.getCardIcon() != R.drawable.stripe) {
            Drawable wrappedDrawable = ContextCompat.getDrawable(getContext(), sto.getCardIcon());
            wrappedDrawable.setBounds(0, 0, wrappedDrawable.getMinimumWidth(), wrappedDrawable.getMinimumHeight());

            card.setCompoundDrawables(null, null, wrappedDrawable, null);
        } else {
            String text = card.getText().toString() + " - ";
            card.setText(text);
        }

        // Null, empty and the literal string "null" all count as no subscription name and blank
        // the field.
        if (sto.getSubscription_name() == null || "".equals(sto.getSubscription_name()) || "null".equals(sto.getSubscription_name())) {
            subscriptionName.setText("");
        } else {
            subscriptionName.setText(sto.getSubscription_name());
        }

        customer.setText(sto.getCustomer_name());

        // The serial row is shown only if the first ticket has a non-empty serial. The inner check
        // still blanks the literal "null", which passes the outer test.
        if (sto.getTickets().size() > 0 && sto.getTickets().get(0).getCard_serial() != null && !sto.getTickets().get(0).getCard_serial().equals("")) {
            cardSerial.setVisibility(View.VISIBLE);
            if (sto.getTickets().get(0).getCard_serial() == null || "".equals(sto.getTickets().get(0).getCard_serial()) || "null".equals(sto.getTickets().get(0).getCard_serial())) {
                cardSerial.setText("");
            } else {
                cardSerial.setText(sto.getTickets().get(0).getCard_serial());
            }
        } else {
            cardSerial.setVisibility(View.GONE);
        }

        orderId.setText(getString(R.string.Order) + " " + sto.getOrder_id());

        // With no tickets the price shows a formatted 0.0, rather than leaving the layout's
        // default text.
        if (sto.getTickets().size() > 0) {
            ticketPrice.setText(FormatUtils.formatPriceWithCurrency(sto.getTickets().get(0).getTicket_price(), getActivity()));
        } else {
            ticketPrice.setText(FormatUtils.formatPriceWithCurrency(0.0, getActivity()));
        }

        // A first ticket with a seat shows the seat block (entrance, seat, row, section);
        // otherwise its description is shown, or an empty one when there are no tickets.
        if (sto.getTickets().size() > 0 && sto.getTickets().get(0).getTicket_seat() != null && !sto.getTickets().get(0).getTicket_seat().equals("")) {
            seats.setVisibility(View.VISIBLE);
            ticketDesc.setVisibility(View.GONE);
            entrance.setText(sto.getTickets().get(0).getTicket_entrance());
            seat.setText("" + sto.getTickets().get(0).getTicket_seat());
            row.setText("" + sto.getTickets().get(0).getTicket_row());
            section.setText("" + sto.getTickets().get(0).getTicket_section());
        } else {
            seats.setVisibility(View.GONE);
            ticketDesc.setVisibility(View.VISIBLE);
            if (sto.getTickets().size() > 0) {
                ticketDesc.setText(sto.getTickets().get(0).getTicket_desc());
            } else {
                ticketDesc.setText("");
            }
        }

        if (sto.isScannable()) {
            linearBarcode.setVisibility(View.VISIBLE);
            linearTicketExpired.setVisibility(View.GONE);

            if (sto.getTickets().size() > 0) {
                barcode_data = sto.getTickets().get(0).getBarcode();
            }

            // show barcode
            if (!"".equals(barcode_data)) {
                txtBarcode.setText(barcode_data);

                try {
                    Bitmap bmp = null;

                    // A value of 1 selects a 600x150 CODE_128 barcode; any other value selects a
                    // 150-pixel QR code with a margin of 2.
                    if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                        // barcode
                        bmp = BarcodeUtils.encodeAsBitmap(barcode_data, BarcodeFormat.CODE_128, 600, 150);
                    } else {
                        //qrcode
                        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcode_data, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 150);
                        qrCodeEncoder.setMargin(2);
                        // opaque black
                        qrCodeEncoder.setForegroundColor(-16777216);
                        bmp = qrCodeEncoder.encodeAsBitmap();
                    }

                    // The tap handler is attached only after encoding succeeds. If encoding
                    // throws, the catch below leaves the image empty and the view does nothing
                    // when tapped.
                    barcode.setImageBitmap(bmp);
                    barcode.setTag(barcode_data);

                    barcode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup re-encodes at a larger size: CODE_128 at 600x300, or QR at
                            // 300. The QR branch reads barcode_data rather than the tag, but both
                            // hold the same value.
                            String bn = v.getTag().toString();

                            try {
                                Bitmap bmpPopup = null;

                                if (StadiaSettings.BARCODE_OR_QRCODE == 1) {
                                    bmpPopup = BarcodeUtils.encodeAsBitmap(bn, BarcodeFormat.CODE_128, 600, 300);
                                } else {
                                    //qrcode
                                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(barcode_data, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300);
                                    qrCodeEncoder.setMargin(2);
                                    qrCodeEncoder.setForegroundColor(-16777216);
                                    bmpPopup = qrCodeEncoder.encodeAsBitmap();
                                }

                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(true);
                                // The dialog is shown before setContentView because an AlertDialog
                                // installs its own layout when first shown, which would replace a
                                // view set earlier.
                                alertDialog.show();

                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View view = inflater.inflate(R.layout.barcode_popup, null);

                                TextView txtBarcodePopup = view.findViewById(R.id.tvBarcodeNumberPopup);
                                if (txtBarcodePopup != null)
                                    txtBarcodePopup.setText(bn);

                                ImageView txtBarcodeNumberPopup = view.findViewById(R.id.ivBarcodePopup);
                                if (txtBarcodeNumberPopup != null)
                                    txtBarcodeNumberPopup.setImageBitmap(bmpPopup);

                                alertDialog.setContentView(view);

                            } catch (WriterException e) {
                                // An encoding failure only logs the error, and no dialog content
                                // is set.
                                Log.e("SCWesterlo", "OrderDetailFragment: " + e.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.e("SCWesterlo", "SeasonTicketOrderDetailFragment: " + e.getMessage());
                }
            }
        } else {
            // Orders that cannot be scanned hide the barcode and show the order's message instead.
            linearBarcode.setVisibility(View.GONE);
            linearTicketExpired.setVisibility(View.VISIBLE);
            ticketExpired.setText(sto.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
