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
      boolean bool1 = true;
      if (this.pendingDelete.clickListener.clickListener.activity.currentPath.contains(".mp4"))
      {
        this.pendingDelete.clickListener.clickListener.activity.currentFile = new File(this.pendingDelete.clickListener.clickListener.activity.currentPath);
        if (this.pendingDelete.clickListener.clickListener.activity.currentFile.exists())
        {
          String[] arrayOfString = { "_id", "_data" };
          // Scans every row and compares _data to the exact file path. Only the first match is
          // deleted. With a null cursor the store row is left alone, but the file is still
          // deleted.
          Cursor localCursor = this.pendingDelete.clickListener.clickListener.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOfString, null, null, null);
          if (localCursor != null)
          {
            while (localCursor.moveToNext())
            {
              if (this.pendingDelete.clickListener.clickListener.activity.currentFile.getPath().equals(localCursor.getString(localCursor.getColumnIndexOrThrow("_data"))))
              {
                String str = localCursor.getString(localCursor.getColumnIndexOrThrow("_id"));
                this.pendingDelete.clickListener.clickListener.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=".concat(String.valueOf(str)), null);
                break;
              }
            }
            localCursor.close();
          }
          new ShowProductionImageActivity.MediaScanNotifier(this.pendingDelete.clickListener.clickListener.activity.getApplicationContext(), this.pendingDelete.clickListener.clickListener.activity.currentFile.getPath());
          this.pendingDelete.clickListener.clickListener.activity.currentFile.delete();
          // Removes the preference keyed by this file's path, if one is present.
          if (PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.clickListener.clickListener.activity).getString(this.pendingDelete.clickListener.clickListener.activity.currentPath, null) != null)
            PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.clickListener.clickListener.activity).edit().remove(this.pendingDelete.clickListener.clickListener.activity.currentPath).apply();
        }
        else
        {
          try
          {
            this.pendingDelete.clickListener.dialog.dismiss();
          }
          catch (Exception localException1)
          {
          }
          bool1 = false;
        }
      }
      else
      {
        this.pendingDelete.clickListener.clickListener.activity.currentFile = new File(this.pendingDelete.clickListener.clickListener.activity.currentPath);
        if (this.pendingDelete.clickListener.clickListener.activity.currentFile.exists())
        {
          String[] arrayOfString = { "_id", "_data" };
          // The image branch follows the same steps as the video branch, but against the Images
          // table.
          Cursor localCursor = this.pendingDelete.clickListener.clickListener.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, null, null, null);
          if (localCursor != null)
          {
            while (localCursor.moveToNext())
            {
              if (this.pendingDelete.clickListener.clickListener.activity.currentFile.getPath().equals(localCursor.getString(localCursor.getColumnIndexOrThrow("_data"))))
              {
                String str = localCursor.getString(localCursor.getColumnIndexOrThrow("_id"));
                this.pendingDelete.clickListener.clickListener.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=".concat(String.valueOf(str)), null);
                break;
              }
            }
            localCursor.close();
          }
          new ShowProductionImageActivity.MediaScanNotifier(this.pendingDelete.clickListener.clickListener.activity.getApplicationContext(), this.pendingDelete.clickListener.clickListener.activity.currentFile.getPath());
          this.pendingDelete.clickListener.clickListener.activity.currentFile.delete();
          if (PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.clickListener.clickListener.activity).getString(this.pendingDelete.clickListener.clickListener.activity.currentPath, null) != null)
            PreferenceManager.getDefaultSharedPreferences(this.pendingDelete.clickListener.clickListener.activity).edit().remove(this.pendingDelete.clickListener.clickListener.activity.currentPath).apply();
        }
        else
        {
          try
          {
            this.pendingDelete.clickListener.dialog.dismiss();
          }
          catch (Exception localException3)
          {
          }
          bool1 = false;
        }
      }
      return Boolean.valueOf(bool1);
    }
    catch (Exception localException2)
    {
      return Boolean.valueOf(false);
    }
  }

  @Override
  protected final Boolean doInBackground(Void[] paramArrayOfVoid)
  {
    return deleteMediaFile();
  }

  @Override
  protected final void onPostExecute(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    try
    {
      // False leaves the list, the launcher entries and the UI untouched.
      if (paramBoolean.booleanValue())
      {
        // With more than one item, the entry is removed in place. With one item or none, a
        // finish_activity intent is sent, then the activity finishes and relaunches with
        // albumConfig.
        if ((this.pendingDelete.clickListener.clickListener.activity.mediaPaths != null) && (this.pendingDelete.clickListener.clickListener.activity.mediaPaths.size() > 1))
        {
          // position is the index captured when the dialog opened. It is not re-read, so
          // mediaPaths must still match that index here.
          if (this.pendingDelete.clickListener.position == this.pendingDelete.clickListener.clickListener.activity.mediaPaths.size() - 1)
          {
            this.pendingDelete.clickListener.clickListener.activity.mediaPaths.remove(this.pendingDelete.clickListener.position);
            this.pendingDelete.clickListener.clickListener.activity.adapter.items = this.pendingDelete.clickListener.clickListener.activity.mediaPaths;
            this.pendingDelete.clickListener.clickListener.activity.adapter.notifyDataSetChanged();
            this.pendingDelete.clickListener.clickListener.activity.recyclerView.setAdapter(this.pendingDelete.clickListener.clickListener.activity.adapter);
            // The new last page is the one shown: with one page left there is nothing to scroll, so the scroll
            // listener would not move the page state there.
            this.pendingDelete.clickListener.clickListener.activity.pageState.position = this.pendingDelete.clickListener.clickListener.activity.mediaPaths.size() - 1;
            // When the last item was deleted, the list is set to alpha 0 if more than one item
            // remains. A task is posted 100 ms later, and the scroll listener restores alpha to 1
            // once scrolling stops.
            if (this.pendingDelete.clickListener.clickListener.activity.mediaPaths.size() > 1)
              this.pendingDelete.clickListener.clickListener.activity.recyclerView.setAlpha(0.0F);
            this.pendingDelete.clickListener.clickListener.activity.recyclerView.postDelayed(new ShowLastPageRunnable(this), 100L);
          }
          else
          {
            this.pendingDelete.clickListener.clickListener.activity.mediaPaths.remove(this.pendingDelete.clickListener.position);
            this.pendingDelete.clickListener.clickListener.activity.adapter.items = this.pendingDelete.clickListener.clickListener.activity.mediaPaths;
            this.pendingDelete.clickListener.clickListener.activity.adapter.notifyDataSetChanged();
          }
        }
        else
        {
          LocalBroadcastManager.getInstance(this.pendingDelete.clickListener.clickListener.activity).sendBroadcast(new Intent("finish_activity"));
          this.pendingDelete.clickListener.clickListener.activity.finish();
          ActivityLauncher.launch(this.pendingDelete.clickListener.clickListener.activity, this.pendingDelete.clickListener.clickListener.activity.albumConfig);
        }
        // Set to true only after a successful delete: the album reloads when the user goes back.
        this.pendingDelete.clickListener.clickListener.activity.hasDeletedImage = true;
        // Removes every entry whose path matches. After each removal i and j step back, so the
        // element that shifted into slot i is checked next. With [A,B,B] and B deleted: at i=1 B
        // is removed, i stays 1, the second B is removed, and j ends at 1.
        if (ActivityLauncher.entries.size() > 0)
        {
          int j = ActivityLauncher.entries.size();
          int i = 0;
          while (i < j)
          {
            if (ActivityLauncher.entries.get(i).path.equals(this.pendingDelete.clickListener.clickListener.activity.currentPath))
            {
              ActivityLauncher.entries.remove(i);
              i -= 1;
              j -= 1;
            }
            i += 1;
          }
        }
        this.pendingDelete.clickListener.clickListener.activity.updateTitle();
        this.pendingDelete.clickListener.clickListener.activity.updateIndicator();
        this.pendingDelete.clickListener.clickListener.activity.updateButtons();
      }
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
