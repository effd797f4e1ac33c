/*
 * Shows a list of strings with a prompt in a plain dialog, used as a custom spinner. Callers fill
 * it with setList, attach selection handling through getListView, and open or close it with
 * showDialog and closeDialog.
 */
package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedex.technologies.qabiltkoraishat.R;

import java.util.List;

public class Mspinner {
    private ListView listView;
    private android.app.Dialog dialog;
    private ArrayAdapter<String> adapter;
    private TextView prompt_view;

    public Mspinner(Activity context, String prompt) {
        dialog = new android.app.Dialog(context);
        dialog.setContentView(R.layout.m_spinner);
        listView = dialog.findViewById(R.id.listView);
        prompt_view = dialog.findViewById(R.id.prompt);
        prompt_view.setText(prompt);
    }

    public void setList(Activity context,List<String> data){
        // Any exception while building or setting the adapter is caught and ignored.
        try {
            adapter = new ArrayAdapter<>(context, R.layout.spinner_item, data);
            listView.setAdapter(adapter);
        }catch (Exception e){}
    }

    public void closeDialog (){
        dialog.dismiss();
    }

    public ListView getListView() {
        return listView;
    }

    public void showDialog (){
        dialog.show();
    }
}
