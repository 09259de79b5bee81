/*
 * A dialog for choosing a folder, which opens at the save location. open() makes a folder current,
 * puts ".." and its sorted subfolder names into the adapter, and shows the path as the title.
 * Tapping row 0 moves to the parent, and tapping any other row moves into that subfolder. The
 * positive button copies the current path into selectedFolder. open needs both the adapter and the
 * dialog, so onCreateDialog builds them before its first call.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camera.function.main.util.ActivityUtil;
import com.goodcam.filter.aiface.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folders in a folder, starting at the save location: a tap on one opens it, ".." goes up, and the
 * positive button picks the folder shown (selectedFolder; it stays null when the dialog is cancelled).
 */
public class FolderChooserDialog extends DialogFragment {
    String selectedFolder;
    private File currentFolder;
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        // Row 0 is always "..", so it maps to the parent folder. Every other row holds a subfolder
        // name of currentFolder.
        list.setOnItemClickListener((parent, view, position, id) ->
                open(position == 0 ? currentFolder.getParentFile() : new File(currentFolder, adapter.getItem(position))));
        dialog = new AlertDialog.Builder(getActivity())
                .setView(list)
                .setPositiveButton(R.string.folder_chooser_use, (d, which) -> selectedFolder = currentFolder.getAbsolutePath())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // This must follow the creation of adapter and dialog, because open fills the one and sets
        // the other's title.
        open(new File(new ActivityUtil(getActivity()).getSaveLocation()));
        return dialog;
    }

    private void open(File folder) {
        // getParentFile is null at the filesystem root, so tapping ".." there leaves the listing
        // as it is.
        if (folder == null) {
            return;
        }
        currentFolder = folder;
        List<String> names = new ArrayList<>();
        // listFiles gives null for a folder that can't be listed. The loop then adds nothing, and
        // only ".." is shown.
        File[] children = folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                names.add(children[i].getName());
            }
        }
        // The names are in plain String order, so for example "Zoo" comes before "apps".
        Collections.sort(names);
        adapter.clear();
        adapter.add("..");
        adapter.addAll(names);
        dialog.setTitle(folder.getAbsolutePath());
    }
}
