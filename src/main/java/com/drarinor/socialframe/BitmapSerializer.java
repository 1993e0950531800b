/*
 * Writes and reads image entries on Java object streams. writeBitmapBytes emits the image bytes
 * followed by four empty strings, or a single null, and readEncryptedObject reads that layout back
 * into an ImageEntry. The reader also accepts raw pixel width, height and config between the bytes
 * and the strings, and decodes the bytes as an encoded image when no dimensions are present.
 */
package com.drarinor.socialframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public final class BitmapSerializer implements Serializable
{

	/**
	 * No dimensions or config are written here, and a null array is written alone, without the
	 * four strings.
	 */
	public static void writeBitmapBytes(final ObjectOutputStream out, final byte[] data) throws IOException
	{
		// Image bytes followed by four empty string fields
		if (data != null)
		{
			out.writeObject(data);
			out.writeObject("");
			out.writeObject("");
			out.writeObject("");
			out.writeObject("");
		}
		else
		{
			// null byte array
			out.writeObject(null);
		}
	}

	/* Reads an image entry: the image bytes, optional raw bitmap dimensions and config, then four string fields. */
	public final ImageEntry readEncryptedObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		try
		{
			final ImageEntry imageEntry = new ImageEntry(this);

			final byte[] data = (byte[]) in.readObject();
			if (data != null)
			{
				// The value -1 marks a missing dimension. Height and config are only attempted
				// once a width was read.
				int width = -1;
				int height = -1;
				String config = "";

				try
				{
					width = in.readInt();
				}
				catch (final Exception e)
				{
					// ignore
				}

				if (width != -1)
				{
					try
					{
						height = in.readInt();
					}
					catch (final Exception e)
					{
						// ignore
					}
					try
					{
						config = (String) in.readObject();
					}
					catch (final Exception e)
					{
						// Ignore
					}
				}

				// Each string field falls back to an empty string when its read fails, so a short
				// stream still yields an entry.
				try
				{
					imageEntry.title = (String) in.readObject();
				}
				catch (final Exception e)
				{
					imageEntry.title = "";
				}

				try
				{
					imageEntry.description = (String) in.readObject();
				}
				catch (final Exception e)
				{
					imageEntry.description = "";
				}

				try
				{
					imageEntry.photographer = (String) in.readObject();
				}
				catch (final Exception e)
				{
					imageEntry.photographer = "";
				}

				try
				{
					imageEntry.userName = (String) in.readObject();
				}
				catch (final Exception e)
				{
					imageEntry.userName = "";
				}

				if (width != -1 && height != -1)
				{
					// Raw pixel data
					final Bitmap.Config bitmapConfig = Bitmap.Config.valueOf(config);
					// Pixels are copied into a bitmap of the stored size, then copied again as a
					// mutable bitmap so the first one can be recycled.
					final Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
					bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
					imageEntry.bitmap = bitmap.copy(bitmapConfig, true);
					bitmap.recycle();
				}
				else
				{
					// Encoded image data
					imageEntry.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
			else
			{
				imageEntry.bitmap = null;
			}

			return imageEntry;
		}
		catch (final Exception e)
		{
			// Failed to read the entry
			Log.e("Encryptdata", "error reading encryptedobject");
			// Any failure, such as an unknown config name or too few pixel bytes for the size,
			// returns null instead of throwing.
			return null;
		}

	}

}
