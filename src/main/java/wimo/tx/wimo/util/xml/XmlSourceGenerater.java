package wimo.tx.wimo.util.xml;

import android.content.Context;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the default config XML and writes it as wimoConfig.xml in app-private storage, the name
 * WimoSource checks for.
 */
public class XmlSourceGenerater {
	private Context  mContext;
	private static final String TAG = "XmlSourceGenerater";
	/**
	 * Static, so all instances share the last opened stream.
	 */
	private static FileOutputStream out = null;
	public XmlSourceGenerater(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns true only if the file was written and closed. A serializer exception is only
	 * printed; the text built up to that point is still written.
	 */
	public boolean gernerate(){
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		boolean flag = false;
		// An empty namespace means no element carries a namespace. A null standalone leaves that
		// attribute out of the declaration.
		try {			
			//进行序列化
			xmlSerializer.setOutput(stringWriter);
			//开始了文档	
			xmlSerializer.startDocument("utf-8", null);
			//标签名称为"configBody"//这里是参数为（“名字空间”，Tag）
			xmlSerializer.startTag("", "configBody");
			//开始一个配置元素     deviceType
			xmlSerializer.startTag("", "deviceType");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束deviceType元素
			xmlSerializer.endTag("", "deviceType");//这里是参数为（“名字空间”，Tag）
			
			//开始一个配置元素     videoFormat
			xmlSerializer.startTag("", "videoFormat");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束videoFormat元素
			xmlSerializer.endTag("", "videoFormat");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     streamType
			xmlSerializer.startTag("", "streamType");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束streamType元素
			xmlSerializer.endTag("", "streamType");//这里是参数为（“名字空间”，Tag）	
			
			//开始一个配置元素     encodeFormat
			xmlSerializer.startTag("", "encodeFormat");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束encodeFormat元素
			xmlSerializer.endTag("", "encodeFormat");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     machineName
			xmlSerializer.startTag("", "machineName");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text("default");
			//结束machineName元素
			xmlSerializer.endTag("", "machineName");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     width
			xmlSerializer.startTag("", "width");//这里是参数为（“名字空间”，Tag）
			// Default frame is 800x600, drawn on a 1280x720 canvas.
			xmlSerializer.text(Integer.toString(800));
			//结束width元素
			xmlSerializer.endTag("", "width");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     height
			xmlSerializer.startTag("", "height");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(600));
			//结束height元素
			xmlSerializer.endTag("", "height");//这里是参数为（“名字空间”，Tag）			

			//开始一个配置元素     canvasWidth
			xmlSerializer.startTag("", "canvasWidth");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1280));
			//结束canvasWidth元素
			xmlSerializer.endTag("", "canvasWidth");//这里是参数为（“名字空间”，Tag）		

			//开始一个配置元素     canvasHeight
			xmlSerializer.startTag("", "canvasHeight");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(720));
			//结束canvasHeight元素
			xmlSerializer.endTag("", "canvasHeight");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     version
			xmlSerializer.startTag("", "version");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(3));
			//结束version元素
			xmlSerializer.endTag("", "version");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     videoDataType
			xmlSerializer.startTag("", "videoDataType");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(2));
			//结束videoDataType元素
			xmlSerializer.endTag("", "videoDataType");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     fbInputType
			xmlSerializer.startTag("", "fbInputType");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束fbInputType元素
			xmlSerializer.endTag("", "fbInputType");//这里是参数为（“名字空间”，Tag）			
				
			//开始一个配置元素     audioDataType
			xmlSerializer.startTag("", "audioDataType");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束audioDataType元素
			xmlSerializer.endTag("", "audioDataType");//这里是参数为（“名字空间”，Tag）		
				
			//开始一个配置元素     openVideoSession
			xmlSerializer.startTag("", "openVideoSession");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(1));
			//结束openVideoSession元素
			xmlSerializer.endTag("", "openVideoSession");//这里是参数为（“名字空间”，Tag）	
			
			//开始一个配置元素     openAudioSession
			xmlSerializer.startTag("", "openAudioSession");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(0));
			//结束openAudioSession元素
			xmlSerializer.endTag("", "openAudioSession");//这里是参数为（“名字空间”，Tag）		
			
			//开始一个配置元素     openControlSession
			xmlSerializer.startTag("", "openControlSession");//这里是参数为（“名字空间”，Tag）
			xmlSerializer.text(Integer.toString(0));
			//结束openControlSession元素
			xmlSerializer.endTag("", "openControlSession");//这里是参数为（“名字空间”，Tag）		

			//configBody元素结束
			xmlSerializer.endTag("", "configBody");	

			// xmlSerializer结束
			xmlSerializer.endDocument();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The text is taken before the writer is closed, and it is written to the file after.
		String result = stringWriter.toString();
		if (stringWriter != null) {
			try {
				stringWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		flag = writeToFile(result);		
		return flag;
	}
	
	private boolean writeToFile(String data) {
		boolean flag = false;
		
		try {
			// MODE_PRIVATE replaces any existing file and restricts it to this app.
			out = mContext.openFileOutput("wimoConfig.xml",
					Context.MODE_PRIVATE);
			try {
				// getBytes uses the platform default charset, which on Android is UTF-8 and so
				// matches the declared encoding.
				out.write(data.getBytes());
				out.flush();
				if(out != null){
					out.close();
				}
				out.close();
				// Set only once the data is written and the file closed.
				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
