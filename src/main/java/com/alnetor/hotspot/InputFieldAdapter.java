/*
 * Turns a list of InputFieldItem rows into RecyclerView rows and picks each row's layout from its
 * item's type. An input row gets its hint, input type and starting text from its item, while the
 * button row only closes the end drawer. attachToRecycler must run before that button is tapped,
 * because its click handler walks from the stored RecyclerView up to the root view to find
 * drawer_layout.
 */
package com.alnetor.hotspot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the sidebar form: type 0 rows are input fields, type 1 the save button.
 */
public class InputFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final List<InputFieldItem> items;
	/**
	 * Null until attachToRecycler is called.
	 */
	private RecyclerView recyclerView;

	public InputFieldAdapter(Context context, List<InputFieldItem> items) {
		this.context = context;
		this.items = items;
	}

	public void attachToRecycler(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Any view type other than 1 falls through to the input-field layout.
		if (viewType == 1) {
			View view = inflater.inflate(R.layout.item_button_field, parent, false);
			// Cukup tutup sidebar: SidebarFormManager menyimpan form saat drawer tertutup
			view.findViewById(R.id.btnSavePrefs).setOnClickListener(v -> {
				DrawerLayout drawer = recyclerView.getRootView().findViewById(R.id.drawer_layout);
				drawer.closeDrawer(GravityCompat.END);
			});
			// RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for the
			// button row.
			return new RecyclerView.ViewHolder(view) {
			};
		}
		return new InputViewHolder(inflater.inflate(R.layout.item_input_field, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof InputViewHolder) {
			InputFieldItem item = items.get(position);
			EditText editText = ((InputViewHolder) holder).editText;
			editText.setHint(item.label);
			editText.setInputType(item.inputType);
			// Each bind overwrites the field with item.value, so a recycled row shows the stored
			// value and not earlier typing.
			editText.setText(item.value);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class InputViewHolder extends RecyclerView.ViewHolder {
		public EditText editText;

		InputViewHolder(View itemView) {
			super(itemView);
			editText = itemView.findViewById(R.id.editTextField);
		}
	}
}
