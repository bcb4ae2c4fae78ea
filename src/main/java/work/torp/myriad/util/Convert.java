/*
 * Parses strings to numbers, logging the input and returning -1 on failure.
 */
package work.torp.myriad.util;

import java.text.DecimalFormat;
import java.text.ParseException;

public class Convert 
{
	public static int integerFromString(String s)
	{
		int retVal = -1;
		
		try
		{
			retVal = Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			Logging.log("Convert.integerFromString(String)", "Error converting " + s + " to integer");
			retVal = -1;
		}
		
		return retVal;
	}
	
	public static double doubleFromString(String s)
	{
		double retVal;
		
		try
		{
			// Uses the default locale's number format, which stops at trailing text: "2.5x" gives
			// 2.5.
			retVal = DecimalFormat.getNumberInstance().parse(s).doubleValue();
		}
		catch (ParseException ex)
		{
			Logging.log("Convert.doubleFromString(String)", "Error converting " + s + " to double");
			retVal = -1;
		}
		
		return retVal;
	}
}
