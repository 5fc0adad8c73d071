/*
 * Decodes an image file, given by its filesystem path, into an RGB_565 bitmap. It returns null
 * when the file cannot be opened or decoded, including on OutOfMemoryError.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.framework.tile.BitmapDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileBitmapDecoder implements BitmapDecoder {

	private final static BitmapFactory.Options decodeOptions;

	static {
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = false;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public Bitmap decode(String filename, Context context) {
		FileInputStream inputStream;
		
		try {
			File file = new File(filename);
			// A missing file makes FileInputStream throw FileNotFoundException, an IOException,
			// which the outer catch turns into a null result.
			inputStream = new FileInputStream(file);
			
			if(inputStream == null){
				return null;
			}
			
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
				inputStream.close();
				return bitmap;
			} catch(OutOfMemoryError e) {

			} catch( Exception e ) {

			}
		
		} catch (IOException e1) {

		} catch (Exception e){

		}
		
		return null;
	}

}
