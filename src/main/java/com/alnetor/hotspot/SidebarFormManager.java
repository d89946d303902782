/*
 * Builds a settings form inside the end-side drawer and keeps it in step with the "sidebarPrefs"
 * store. The constructor fills a list of input items from saved values and hands it to
 * InputFieldAdapter on the drawer's RecyclerView. Each time the drawer container opens, the list
 * is refreshed from the store. Each time it closes, the text in the visible input rows is written
 * back. openDrawer and closeDrawer work the same drawer from its END edge.
 */
package com.alnetor.hotspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SidebarFormManager {

    private final MainActivity Main;
    private final DrawerLayout drawerLayout;
    private final RecyclerView recyclerView;
    private final SharedPreferences prefs;
    private InputFieldAdapter adapter;
    private List<InputFieldItem> inputList;


    public SidebarFormManager(MainActivity activity) {
        this.Main = activity;
        this.drawerLayout = activity.findViewById(R.id.drawer_layout);
        this.recyclerView = activity.findViewById(R.id.recycler_drawer);
        this.prefs = activity.getSharedPreferences("sidebarPrefs", Context.MODE_PRIVATE);

        // setupForm must run before the listener is added, because both drawer callbacks use
        // inputList and adapter, which it creates.
        backupForm();
        setupForm();
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The listener is called for every drawer in the layout, so only the form's own
                // container is handled here.
                if (drawerView.getId() == R.id.recycler_drawer_container) {
                    reloadFromPrefs();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (drawerView.getId() == R.id.recycler_drawer_container) {
                    saveToPrefs();
                }
            }
        });
    }

    private void backupForm() {
    }

    private void setupForm() {
        inputList = new ArrayList<>();

        // Type 0 is an input field, type 1 the button row
        inputList.add(new InputFieldItem(0, "gatewayIP", "URL Gateway", prefs.getString("gatewayIP", ""), InputType.TYPE_TEXT_VARIATION_URI));
        inputList.add(new InputFieldItem(0, "loginPage", "Login Page", prefs.getString("loginPage", ""), InputType.TYPE_CLASS_TEXT));
        inputList.add(new InputFieldItem(0, "logoutPage", "Logout Page", prefs.getString("logoutPage", ""), InputType.TYPE_TEXT_VARIATION_PASSWORD));
        inputList.add(new InputFieldItem(0, "statusPage", "Status Page", prefs.getString("statusPage", ""), InputType.TYPE_CLASS_TEXT));
        inputList.add(new InputFieldItem(1, "", "", "", 0));

        adapter = new InputFieldAdapter(Main, inputList);
        recyclerView.setLayoutManager(new LinearLayoutManager(Main));
        recyclerView.setAdapter(adapter);

        adapter.attachToRecycler(recyclerView);

    }

    private void reloadFromPrefs() {
        for (InputFieldItem item : inputList) {
            // Only type 0 rows hold a stored value; the button row has an empty key and is skipped
            // here and when saving.
            if (item.type == 0) {
                item.value = prefs.getString(item.key, "");
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void saveToPrefs() {
        for (int i = 0; i < inputList.size(); i++) {
            if (inputList.get(i).type == 0) {
                // Text is read from the live EditText, not from the list.
                // findViewHolderForAdapterPosition gives null for a row that is not currently laid
                // out, so such a row keeps its old value and is not saved.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof InputFieldAdapter.InputViewHolder) {
                    InputFieldAdapter.InputViewHolder inputHolder = (InputFieldAdapter.InputViewHolder) holder;
                    String value = inputHolder.editText.getText().toString();
                    inputList.get(i).value = value;
                    // apply() writes in the background, with one edit committed per field.
                    prefs.edit().putString(inputList.get(i).key, value).apply();
                }
            }
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }
}
