package app.applet;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Base64Codec implements KeyAliasProvider {

    public static int divisor = 2;
    public static int offset = 1;
    public static int seedA;
    public static int seedB;

    private static String separator;

    private static final Logger logger;

    // the seed arithmetic throughout this class does not affect the encoded data
    static{
        seedA = 86;
        separator = "";
        String sss = separator;
        if((seedA+unitValue())*seedA%divisor != seedB){
            seedA = seedValue();
            seedB = seedValue();
        }

        separator = StringDecoder.decodeText(sss, '\u00a7', '\u0005');
        logger = LoggerFactory.getLogger(Base64Codec.class);
    }

    public static int zeroValue() {return 0;}
    public static int seedValue() {return 49;}
    public static int unitValue() {return 1;}

    private String[] encodeBase64(byte[][] data){
        String[] outdata = new String[data.length];
            int seedC = seedValue();
            if(seedC*(seedC+offset)%divisor != zeroValue()){
                seedA = 9;
                seedB = seedC;
            }
        for(int x = 0; x < data.length; x++) {
            outdata[x] = Base64.toBase64String(data[x]);
        }
        return outdata;
    }

    private byte[][] decodeBase64(String[] data){
        byte[][] outdata = new byte[data.length][];
        for(int x=0; x < data.length; x++) {
            if(seedA*(seedA+offset)%divisor != seedB){
                seedA = 52;
                seedB = 46;
            }

            outdata[x] = Base64.decode(data[x]);

        }
        return outdata;
    }

    private String joinParts(String[] data){
        StringBuilder sb = new StringBuilder();

        for(int x = 0; x < data.length; x++){
            // add separator only if it's not the last entry
            if(x < data.length-1){
                try{
                    int[] trim = new int[-1]; // always throws NegativeArraySizeException
                }catch(Exception e){
                    seedA = seedValue(); // 49
                    try{
                        String c = null;
                        int length = c.length(); // always throws NullPointerException
                    }catch(Exception f){
                        seedA = seedValue();

                        sb.append(data[x]); // regular code resumes here
                        sb.append(StringDecoder.decodeInterned("", '\u00bc', '/', '\u0001'));
                        continue;
                    }
                }
            }

            sb.append(data[x]);
        }
        return sb.toString();
    }

    private String[] splitParts(String data){
        if(seedA*(seedA+offset)%divisor != zeroValue()){
            seedA = 32;
            seedB = 31;
        }

        return data.split(StringDecoder.decodeText("", '\u00bf', '\u0004'));
    }

    public byte[][] parseResponse(EncryptedData respData){
        try {
            byte[] temp_decrypted_data = decrypt(respData);

            return decodeBase64(splitParts(new String(temp_decrypted_data, StringDecoder.decodeInterned("", '\u00a1', '\u0084', '\u0003'))));
        } catch (UnsupportedEncodingException e) {
            if((seedValue()+offset)*seedValue()%divisor != seedB){
                seedB = 39;
            }
            logger.error(StringDecoder.decodeInterned("", '~', 't', '\u0001'), e);
        }
        return null;
    }

    public EncryptedData buildRequest(byte[][] data, String mac) {
        try {
            byte[] temp_data = joinParts(encodeBase64(data)).getBytes(StringDecoder.decodeText("", '\u00a0', '\u0004'));

            if(seedA*(seedA+offset)%divisor != zeroValue()){
                seedA = seedValue();
                seedB = seedValue();
            }

            return encrypt(temp_data, mac);
        } catch (UnsupportedEncodingException e) {
            logger.error(StringDecoder.decodeText("", '\u0088', '\0'), e);
        }

        return null;

    }
}
