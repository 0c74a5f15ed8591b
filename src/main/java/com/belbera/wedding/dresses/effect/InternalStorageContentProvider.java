/*
 * Exposes one fixed JPEG file in the app's private files directory through a content URI, so
 * whoever holds that URI can read and write it. onCreate makes sure the file exists, openFile
 * returns a read-write descriptor for that same file whatever URI path is asked for, and getType
 * answers by file extension. Insert, query, update and delete do nothing and return null or 0.
 */
package com.belbera.wedding.dresses.effect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider
{
    /**
       * This variable is the filename which will be used for the media.
       * This file is stored in the directory specified by getFilesDir().
       */
      private static final String TEMPORARY_FILE_NAME = "temp_image.jpg";

      /** MIME-type used for jpeg images */
      private static final String MIME_TYPE_JPEG = "image/jpeg";

      /**
    * The URL Content Provider must use for the exchange of data.
    **/
      public static final Uri contentUri = Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

      /**
       *  Initialises the MIME-type map with common media file extensions
       */
      private static final HashMap<String,String> mimeTypes = new HashMap<String,String>() {
        {
            // getType matches keys as suffixes of the whole URI string, so both spellings are
            // listed; no string can end in both, so neither key shadows the other.
            put(".jpg",       MIME_TYPE_JPEG);
            put(".jpeg",      MIME_TYPE_JPEG);
        }
      };

      @Override
      public boolean onCreate()
      {
        // Stays false if creating the file throws, which reports the provider as having failed to
        // start.
        boolean result = false;
        try
        {
          final File file = new File(getContext().getFilesDir(), TEMPORARY_FILE_NAME);

          if(!file.exists())
          {
            // Only a newly created, empty file triggers a change notification on contentUri; an
            // existing file is left untouched, so its earlier contents are kept.
            file.createNewFile();
            getContext().getContentResolver().notifyChange(contentUri, null);
          }

          result = true;

        }
        catch(final Exception exception)
        {
          exception.printStackTrace();
        }
        return(result);
      }

      @Override
      public int delete(final Uri uri, final String selection, final String[] selectionArgs)
      {
        // not supported
        return(0);
      }

      @Override
      public String getType(final Uri uri)
      {
        String result = null;
        final String uriString = uri.toString();

        // Example: a URI ending in "photo.jpeg" matches ".jpeg" and yields image/jpeg, while one
        // ending in ".png" matches no key and the method returns null.
        for(final String key : mimeTypes.keySet())
        {
          if(uriString.endsWith(key))
          {
            result = mimeTypes.get(key);
            break;
          }
        }
        return(result);
      }

      @Override
      public Uri insert(final Uri uri, final ContentValues values)
      {
        // not supported
        return(null);
      }

      @Override
      public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException
      {
        // The URI's path is ignored and every request opens the same file; if that file is
        // missing, the requested path becomes the exception message.
        final File file = new File(getContext().getFilesDir(), TEMPORARY_FILE_NAME);
        if(!file.exists())
          throw(new FileNotFoundException(uri.getPath()));

        // Opened read-write whatever the mode argument says, so the caller can both write an image
        // into it and read it back.
        return(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE));
      }

      @Override
      public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
      {
        // not supported
        return(null);
      }

      @Override
      public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
      {
        // not supported
        return(0);
      }
    }
