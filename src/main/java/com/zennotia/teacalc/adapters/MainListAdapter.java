/*
 * Shows a list of MainRecord entries in a RecyclerView, one cell_list row each, with the creation
 * time, the quantity times the unit rate, and the total. The adapter keeps the list it is given by
 * reference and reads positions from it both when binding rows and when handling clicks. Taps and
 * long presses on a row pass the row's record and position to the ItemListener set through
 * setListener().
 */
package com.zennotia.teacalc.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotia.teacalc.R;
import com.zennotia.teacalc.room.entites.MainRecord;
import com.zennotia.teacalc.utils.AppConstants;
import com.zennotia.teacalc.utils.SessionManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {
    private SessionManager session;
    public Context mContext;
    private List<MainRecord> arrayList;
    private SharedPreferences sharedPrefs;
    private MainListAdapter.ItemListener myListener;

    /**
     * The caller's list is stored as it is, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public MainListAdapter(Context mContext, List<MainRecord> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void setListener(ItemListener listener) {
        this.myListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_list,
                viewGroup, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MainRecord mainRecord = arrayList.get(i);

        // Times use the pattern AppConstants.TIME_FORMAT_DB in the device's default locale, and a
        // new formatter is built on each bind.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.TIME_FORMAT_DB,
                Locale.getDefault());
        String dateCreated = sdf.format(mainRecord.getmCreatedAt());
        viewHolder.lblDate.setText(dateCreated);
        // For a record with quantity 3, currency "inr", rate 10 and total 30, the row reads "3 *
        // INR 10" and "INR 30"; the currency is always upper-cased for display.
        String details_name = mainRecord.getmQty() + " * " + mainRecord.getmCurrency().toUpperCase() + " " + mainRecord.getmRate();
        viewHolder.lblDesc.setText(details_name);
        String details_amount = mainRecord.getmCurrency().toUpperCase() + " " + mainRecord.getmTotal();
        viewHolder.lblTotal.setText(details_amount);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Callbacks for row taps and long presses; each receives the record and its current adapter
     * position.
     */
    public interface ItemListener {
        void itemClicked(MainRecord item, int position);

        void itemLongClicked(MainRecord item, int position);
    }

    /**
     * A non-static inner class, so its click handlers can read the adapter's list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout mainLayout;
        TextView lblDesc;
        TextView lblTotal;
        TextView lblDate;

        public ViewHolder(View itemView) {
            super(itemView);
            lblDate = itemView.findViewById(R.id.lblDate);
            lblDesc= itemView.findViewById(R.id.lblDesc);
            lblTotal= itemView.findViewById(R.id.lblTotal);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            // Only the row's root layout listens, so the whole row is the touch target.
            mainLayout.setOnClickListener(this);
            mainLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.mainLayout:
                    // getAdapterPosition() returns NO_POSITION while the row is being removed or a
                    // layout is pending, so such clicks are dropped rather than indexing the list
                    // with -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        MainRecord item = arrayList.get(getAdapterPosition());
                        myListener.itemClicked(item,getAdapterPosition());
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId())
            {
                case R.id.mainLayout:
                    // Uses the same position check as onClick to guard the long press.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        MainRecord item = arrayList.get(getAdapterPosition());
                        myListener.itemLongClicked(item,getAdapterPosition());
                    }
                    break;
            }
            // Returning true consumes the long press, so the click handler does not also fire
            // when the finger lifts.
            return true;
        }
    }
}
