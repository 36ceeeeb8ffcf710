/*
 * Callbacks for results, data, lists of string-keyed maps, and error, failure, message or notice
 * strings.
 */
package var3d.net.center;

import java.util.ArrayList;
import java.util.HashMap;

public interface ResultCallback
{
	void onError(String msg);

	void onResult(Object result);

	void onMessage(String string);

	void onList(ArrayList<HashMap<String, Object>> result);

	void onData(Object result);

	void onFail(String msg);

	void onNotice(String string);
}
