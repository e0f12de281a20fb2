/*
 * Keeps a Properties table in which the values of a chosen set of keys are run through a
 * CryptoTool on the way in and on the way out. setProperty passes a listed key's value through
 * ct.getEncString before storing it, and getProperty(key, default) passes the looked-up value
 * through ct.getDecString. Keys not in the list behave as in plain Properties. If the tool throws,
 * the stack trace is printed and the value is used unchanged.
 */
package apps.utils;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 支持加密的Properties
 */
public class PropertiesWithCrypto extends Properties {

	
	/**
	 * Keys whose values go through ct. indexOf is a linear search, and a duplicate key has no
	 * extra effect.
	 */
	private List<String> cryptoFields = new ArrayList<String>();
	private CryptoTool ct=new CryptoTool();
	private static final String spublickey="PUBLIC_KEY_PLACEHOLDER";
	private static final long serialVersionUID = 6288999730127047929L;

	
	
	public PropertiesWithCrypto(List<String> keys)
    {
        super();
        // Copies the given keys, so later changes to the caller's list have no effect here; a null
        // list makes addAll throw NullPointerException.
        this.cryptoFields.addAll(keys);
     
        
    }
	/*
	 * 覆盖default
	 * */

	public String getProperty(String key,String defvalue)
    {
        String value = super.getProperty(key,defvalue);
        Logger.d("PropertiesWithCrypto","name:"+key+ " value:"+value);
        try
        {
        	Logger.d("PropertiesWithCrypto","cryptoFields.indexOf(name):"+cryptoFields.indexOf(key));
            if (this.cryptoFields.indexOf(key) != -1)
            {
              
                    // When a listed key is missing, the default value also goes through
                    // getDecString, because the super call has already substituted it.
                    value =ct.getDecString(value);
                  
            }
        }
        catch (Exception ec)
        {
            ec.printStackTrace();
        }
        return value;
    }
	

	public Object setProperty(String k,String v){
		try
        {
            if (this.cryptoFields.indexOf(k) != -1)
            {
                v = ct.getEncString(v);
            }
        }
        catch (Exception ec)
        {
            ec.printStackTrace();
        }
        // Returns the previous stored value in its stored form, not passed through getDecString.
        return super.setProperty(k, v);


        
    }

}
