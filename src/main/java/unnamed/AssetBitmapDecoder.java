/*
 * Opens a named file from the app's assets through the Context's AssetManager and decodes it as an
 * RGB_565 bitmap. It returns null, not an exception, when the asset is missing, unreadable or too
 * large.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.framework.tile.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapDecoder implements BitmapDecoder {

	private final static BitmapFactory.Options decodeOptions;
	
	static {
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; // to save memory
	}
	
	@Override
	public Bitmap decode(String filename, Context context) {		
		InputStream inputStream;
		AssetManager manager = context.getAssets();
		Bitmap bitmap = null;
		
		try {
			inputStream = manager.open(filename);
			if(inputStream == null){
				return bitmap;
			}
			try {
				// OutOfMemoryError is caught along with exceptions, so a bitmap too large for the
				// heap also yields null. The finally block closes the stream however decoding
				// ends.
				bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
			} catch(OutOfMemoryError e) {

			} catch( Exception e ) {

			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		
		} catch (IOException e1) {

		}catch (Exception e){

		}
		
		return bitmap;
	}
}
