/*
 * Deletes the photo or video at the viewer's currentPath, then brings the viewer's list into line
 * with it. doInBackground removes the media store row, the file and any preference stored under
 * the path. onPostExecute then drops the entry at the confirmed position, clears matching
 * ActivityLauncher.entries and refreshes the title, indicator and buttons. When at most one item
 * was listed, the viewer finishes and the album starts again instead. All shared state is reached
 * through pendingDelete's chain back to the dialog and the activity.
 */
package com.image.singleselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.util.ActivityLauncher;

import java.io.File;

final class DeleteTask extends AsyncTask<Void, Void, Boolean>
{
  final DeleteRunnable pendingDelete;

  DeleteTask(DeleteRunnable pendingDelete)
  {
    this.pendingDelete = pendingDelete;
  }

  // Removes the current file from the media store and from disk.
  private Boolean deleteMediaFile()
  {
    try
    {
      // Returns true only when the file existed; a missing file or any exception gives false, and
      // onPostExecute then changes nothing.
      boolean deleted = true;
      // The .mp4 test picks the video table of the media store. The two branches are otherwise the
      // same, with the image table used for every other path.
      if (this.pendingDelete.confirmListener.buttonListener.activity.currentPath.contains(".mp4"))
      {
        // currentFile is an activity field, so the File built here stays on the activity after the
        // task ends.
        this.pendingDelete.confirmListener.buttonListener.activity.currentFile = new File(this.pendingDelete.confirmListener.buttonListener.activity.currentPath);
        if (this.pendingDelete.confirmListener.buttonListener.activity.currentFile.exists())
        {
          String[] projection = { "_id", "_data" };
          // The query has no selection, so rows are read one by one and compared with the file by
          // their _data path. Only the first match is deleted, by its _id.
          Cursor cursor = this.pendingDelete.confirmListener.buttonListener.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
          if (cursor != null)
          {
            while (cursor.moveToNext())
            {
              if (this.pendingDelete.confirmListener.buttonListener.activity.currentFile.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data"))))
              {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                this.pendingDelete.confirmListener.buttonListener.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                break;
              }
            }
            cursor.close();
          }
          // A MediaScanNotifier is built for the path before the file itself is deleted.
          new ShowProductionImageActivity.MediaScanNotifier(this.pendingDelete.confirmListener.buttonListener.activity.getApplicationContext(), this.pendingDelete.confirmListener.buttonListener.activity.currentFile.getPath());
          this.pendingDelete.confirmListener.buttonListener.activity.currentFile.delete();
          // A preference keyed by the file's own path is removed if one exists, so no value stays
          // behind for the deleted file.
          if (PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.confirmListener.buttonListener.activity).getString(this.pendingDelete.confirmListener.buttonListener.activity.currentPath, null) != null)
            PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.confirmListener.buttonListener.activity).edit().remove(this.pendingDelete.confirmListener.buttonListener.activity.currentPath).apply();
        }
        else
        {
          // The file is already gone, so the dialog is closed again and the task reports failure.
          try
          {
            this.pendingDelete.confirmListener.dialog.dismiss();
          }
          catch (Exception e)
          {
          }
          deleted = false;
        }
      }
      else
      {
        this.pendingDelete.confirmListener.buttonListener.activity.currentFile = new File(this.pendingDelete.confirmListener.buttonListener.activity.currentPath);
        if (this.pendingDelete.confirmListener.buttonListener.activity.currentFile.exists())
        {
          // Same steps as the video branch, against the image table.
          String[] projection = { "_id", "_data" };
          Cursor cursor = this.pendingDelete.confirmListener.buttonListener.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
          if (cursor != null)
          {
            while (cursor.moveToNext())
            {
              if (this.pendingDelete.confirmListener.buttonListener.activity.currentFile.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data"))))
              {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                this.pendingDelete.confirmListener.buttonListener.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                break;
              }
            }
            cursor.close();
          }
          new ShowProductionImageActivity.MediaScanNotifier(this.pendingDelete.confirmListener.buttonListener.activity.getApplicationContext(), this.pendingDelete.confirmListener.buttonListener.activity.currentFile.getPath());
          this.pendingDelete.confirmListener.buttonListener.activity.currentFile.delete();
          if (PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.confirmListener.buttonListener.activity).getString(this.pendingDelete.confirmListener.buttonListener.activity.currentPath, null) != null)
            PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.confirmListener.buttonListener.activity).edit().remove(this.pendingDelete.confirmListener.buttonListener.activity.currentPath).apply();
        }
        else
        {
          try
          {
            this.pendingDelete.confirmListener.dialog.dismiss();
          }
          catch (Exception e)
          {
          }
          deleted = false;
        }
      }
      return deleted;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  @Override
  protected final Boolean doInBackground(Void[] params)
  {
    // Runs on the AsyncTask worker thread, while the list and view changes wait for onPostExecute
    // on the main thread.
    return deleteMediaFile();
  }

  @Override
  protected final void onPostExecute(Boolean deleted)
  {
    super.onPostExecute(deleted);
    // Any exception here ends the update silently and leaves the later steps undone.
    try
    {
      // A failed delete leaves the list, the entries and the screen as they were.
      if (deleted)
      {
        // With more than one item, the entry is removed in place. With one item or none, a
        // finish_activity intent is sent, then the activity finishes and relaunches with
        // albumConfig.
        if ((this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths != null) && (this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.size() > 1))
        {
          // Example: with three items and position 2, the last one, removal leaves two,
          // pageState.position becomes 1, and the list gets alpha 0 before ShowLastPageRunnable
          // runs 100 ms later. With position 0 instead, the else branch removes it and
          // pageState.position stays 0, which now holds the former second item.
          if (this.pendingDelete.confirmListener.position == this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.size() - 1)
          {
            this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.remove(this.pendingDelete.confirmListener.position);
            this.pendingDelete.confirmListener.buttonListener.activity.adapter.notifyDataSetChanged();
            this.pendingDelete.confirmListener.buttonListener.activity.recyclerView.setAdapter(this.pendingDelete.confirmListener.buttonListener.activity.adapter);
            // The new last page is the one shown: with one page left there is nothing to scroll, so the scroll
            // listener would not move the page state there.
            this.pendingDelete.confirmListener.buttonListener.activity.pageState.position = this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.size() - 1;
            if (this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.size() > 1)
              this.pendingDelete.confirmListener.buttonListener.activity.recyclerView.setAlpha(0.0F);
            this.pendingDelete.confirmListener.buttonListener.activity.recyclerView.postDelayed(new ShowLastPageRunnable(this), 100L);
          }
          else
          {
            this.pendingDelete.confirmListener.buttonListener.activity.mediaPaths.remove(this.pendingDelete.confirmListener.position);
            this.pendingDelete.confirmListener.buttonListener.activity.adapter.notifyDataSetChanged();
          }
        }
        else
        {
          // A null mediaPaths also takes this path, and the broadcast goes out before this
          // activity finishes.
          LocalBroadcastManager.getInstance(this.pendingDelete.confirmListener.buttonListener.activity).sendBroadcast(new Intent("finish_activity"));
          this.pendingDelete.confirmListener.buttonListener.activity.finish();
          ActivityLauncher.startAlbum(this.pendingDelete.confirmListener.buttonListener.activity, this.pendingDelete.confirmListener.buttonListener.activity.albumConfig);
        }
        // Set to true only after a successful delete: the album reloads when the user goes back.
        this.pendingDelete.confirmListener.buttonListener.activity.hasDeletedImage = true;
        // Removes every entry whose path matches. After each removal i and size step back, so the
        // element that shifted into slot i is checked next. With [A,B,B] and B deleted: at i=1 B
        // is removed, i stays 1, the second B is removed, and size ends at 1.
        if (ActivityLauncher.entries.size() > 0)
        {
          int size = ActivityLauncher.entries.size();
          int i = 0;
          while (i < size)
          {
            if (ActivityLauncher.entries.get(i).path.equals(this.pendingDelete.confirmListener.buttonListener.activity.currentPath))
            {
              ActivityLauncher.entries.remove(i);
              i -= 1;
              size -= 1;
            }
            i += 1;
          }
        }
        // These refreshes come last, after both mediaPaths and the entries have changed.
        this.pendingDelete.confirmListener.buttonListener.activity.updateTitle();
        this.pendingDelete.confirmListener.buttonListener.activity.updateIndicator();
        this.pendingDelete.confirmListener.buttonListener.activity.updateButtons();
      }
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }
}
