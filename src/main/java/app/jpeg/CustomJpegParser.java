/*
 * Registers a JPEG parser named Jpeg-Custom for the .jpg and .jpeg extensions and the single JPEG
 * format type. It reads big-endian by default and hands every decode to a fresh JpegDecoder,
 * ignoring the params map.
 */
package app.jpeg;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Map;

import decoder.JpegDecoder;
import image.RasterImage;
import imaging.DecodeException;
import imaging.FormatType;
import imaging.KnownFormats;
import imaging.ParserBase;
import source.ByteInput;

public class CustomJpegParser extends ParserBase {

    public CustomJpegParser() {
        // JPEG stores its multi-byte marker fields big-endian, so the base parser's byte order is
        // set before any reading.
        setByteOrder(ByteOrder.BIG_ENDIAN);
    }

    public static final String[] EXTENSIONS = {
            ".jpg",
            ".jpeg"
    };

    @Override
    public String[] getFileExtensions() {
        return EXTENSIONS;
    }

    @Override
    public String getName() {
		return "Jpeg-Custom";
	}

    @Override
	public FormatType[] getFormats() {
		return new FormatType[] { KnownFormats.JPEG };
	}

    @Override
	public final RasterImage decode(ByteInput input, Map<String, Object> params)
            throws DecodeException, IOException {
        // A new decoder per call means no decoder state carries over from one image to the next.
        return new JpegDecoder().decode(input);
    }
}
