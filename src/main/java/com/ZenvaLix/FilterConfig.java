/*
 * Holds one filter's settings: a numeric type, a name, up to ten labelled integer parameters with
 * descriptions, a values array and an opacity. The static buildScript turns an instance into
 * script text. Callers fill the instance through the setters, then buildScript picks the command
 * lines by filterType and reads params at fixed positions for that type.
 */
package com.ZenvaLix;

public class FilterConfig
{
	public int[] values;
	public int filterType;
	public String filterName; 
	/**
	 * labels, params and descriptions have ten fixed slots; indexes 0 to 9 work, and any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public String[] labels = new String[10];
	public int[] params = new int[10];
	public int opacity; 
	public String[] descriptions = new String[10];

    public FilterConfig(){}

    public void setParam(int index, int value)
	{
		params[index] = value;
        // Setting a parameter clears its description, so setDescription for the same index must
        // come after setParam or its text is lost.
        descriptions[index] = "";
	}

	public int[] getValues()
	{
		// Null until setValues is called; the filter-group case of buildScript iterates over it
		// and needs it set.
		return values;
	}

    public void setType(int filterType)
	{
		this.filterType = filterType;
	}

    public void setValues(int[] values)
	{
		// Keeps the caller's array by reference, so later changes to that array appear in the
		// built script.
		this.values = values;
	}

    public void setName(String filterName)
	{
		this.filterName = filterName;
	}

    public void setLabel(int index, String label)
	{
		labels[index] = label;
	}

    public void setOpacity(int opacity)
	{
		this.opacity = opacity;
	}

	public void setDescription(int i, String description)
	{
		descriptions[i] = description;
	}

    public static String buildScript(FilterConfig fxconf)
	{
		 String scriptString = "";
		 // Uses the platform line separator, so the exact text can differ between systems.
		 String linesep = System.getProperty("line.separator");


		 // Types with no case here, such as 110, 113 or 116, match nothing and yield only the
		 // separator line appended after the switch.
		 switch(fxconf.filterType)
		{

			// Writes the group's values on one line, each followed by a comma. With values {5,7}
			// and params[0] = 60, the output is the header, the comment line, "5,7,", the close
			// line, then MIX_OPACITY,60 and FLATTEN.
			case 100: //Filter Group
				scriptString = "START_SUB_FILTER,3,"+linesep; 
				scriptString += "//Filtro : " + fxconf.filterName + linesep;

				int[] vals = fxconf.getValues();
				for ( int m = 0; m < vals.length ; m++ )
				{
					scriptString += vals[m] +",";
				}
				// At exactly 100, FLATTEN goes on the same line right after the last value, and no
				// opacity mix follows; above 100, neither branch runs.
				if(fxconf.params[0] == 100)
				{
					scriptString += "FLATTEN," + linesep;
				}
				scriptString += linesep + "CLOSE_SUB_FILTER,3," + linesep;
				if(fxconf.params[0]<100)
				{ 
                        scriptString+="MIX_OPACITY,"+fxconf.params[0]+","+linesep; 
                        scriptString+="FLATTEN"+","+linesep; 
				}
                      break; 

			case 101: //This is Brightness/contrast/saturation 
				// With params {10,20,30,80} this yields BRILHO_CONTRASTE,10,20, then SATURACAO,30,
				// then MIX_OPACITY,80, then FLATTEN.
				scriptString = "BRILHO_CONTRASTE,"+ fxconf.params[0] +","+ fxconf.params[1]+","+linesep;
				scriptString += "SATURACAO,"+fxconf.params[2]+","+linesep;
				// In every case that has one, the opacity parameter comes right after the effect's
				// own values, and MIX_OPACITY is written only below 100, before the final FLATTEN.
				if(fxconf.params[3]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[3]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 102: //This is tint
				scriptString = "TINT_RGB,"+ fxconf.params[0] +","+ fxconf.params[1]+","+ fxconf.params[2] +","+linesep;
				if(fxconf.params[3]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[3]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 


			case 103: //This is levels
				scriptString = "LEVELS_ORIGINAL," + fxconf.params[0] + "," + fxconf.params[1] + "," + fxconf.params[2] + "," + fxconf.params[3] + "," + linesep;

				if(fxconf.params[4]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[4]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 104: //This is glow  
				scriptString = "GLOW_ORIGINAL," + fxconf.params[0] + "," + fxconf.params[1] + "," + linesep;
				if(fxconf.params[2]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[2]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 105: //This is gain  
				scriptString = "GAIN_ORIGINAL," + fxconf.params[0] + "," + fxconf.params[1] + "," + linesep;
				if(fxconf.params[2]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[2]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 106: //This is Vibrance
				scriptString = "VIBRANCE_ORIGINAL," + fxconf.params[0] + "," + fxconf.params[1] + "," + linesep;
				if(fxconf.params[2]<100) 
				{          
					scriptString+="MIX_OPACITY,"+fxconf.params[2]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 107: //This is Blur
				// Blur reads no opacity parameter, so it always ends with a plain FLATTEN; Holga
				// below does the same.
				scriptString = "BLUR_ORIGINAL," + fxconf.params[0] + "," + linesep;
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 108: //This is Gamma
				scriptString = "GAMMA_ORIGINAL," + fxconf.params[0] + "," + linesep;
				if(fxconf.params[1]<100) 
				{          
					scriptString+="MIX_OPACITY,"+fxconf.params[1]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;  	
				break; 

			case 109: //This is Exposure
				scriptString = "EXPOSURE_ORIGINAL," + fxconf.params[0] + "," + linesep;
				if(fxconf.params[1]<100) 
				{          
					scriptString+="MIX_OPACITY,"+fxconf.params[1]+","+linesep; 
				}
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 111: //This is Holga
				scriptString = "HOLGA," + fxconf.params[0]+ "," + fxconf.params[1]+ "," + fxconf.params[2]+ "," + fxconf.params[3]+ "," + fxconf.params[4]+ "," + fxconf.params[5]+"," + linesep;
				scriptString += "FLATTEN,"+linesep;   
				break; 

			case 112: //This is Hue

				// Hue and kaleidoscope run inside a sub-filter block with its own FLATTEN. The
				// opacity mix and a second FLATTEN come after the block closes and only below 100,
				// so at 100 the script ends at CLOSE_SUB_FILTER.
				scriptString = "START_SUB_FILTER,9,"+linesep; 
				scriptString+="HUE,"+fxconf.params[0]+","+linesep; 

				scriptString+="FLATTEN,"+linesep; 
				scriptString+="CLOSE_SUB_FILTER,9,"+linesep; 
				if(fxconf.params[1]<100) 
				{          
					scriptString+="MIX_OPACITY,"+fxconf.params[1]+","+linesep; 
					scriptString += "FLATTEN"+","+linesep;  
				}
				break; 

			case 114: //This is kaleidoscope
				scriptString = "START_SUB_FILTER,8,"+linesep;   
				scriptString += "KALEIDOSCOPE,"+ fxconf.params[0] +","+ fxconf.params[1] +","+fxconf.params[2]+","+fxconf.params[3]+","+fxconf.params[4]+","+fxconf.params[5]+ "," 
						+ fxconf.params[6]+","+linesep; 


				scriptString += "FLATTEN,"+linesep;  
				scriptString += "CLOSE_SUB_FILTER,8,"+linesep; 
				// params[7], after the seven kaleidoscope values, is the opacity.
				if(fxconf.params[7]<100) 
				{             
					scriptString+="MIX_OPACITY,"+fxconf.params[7]+","+linesep; 
					scriptString += "FLATTEN,"+linesep;   
				}
				break; 

			case 115: //This is OIL
				scriptString = "OIL," + fxconf.params[0]+","+fxconf.params[1]+ ","+linesep;
				if(fxconf.params[2]<100) 
				{         
					scriptString+="MIX_OPACITY,"+fxconf.params[2]+","+linesep; 
				}  
				scriptString += "FLATTEN,"+linesep; 
				break;

		}

		// Every script, including the otherwise empty one for an unknown type, ends with this
		// separator line.
		scriptString += "//-------------------------------" + linesep;

		return scriptString;
	}
}
