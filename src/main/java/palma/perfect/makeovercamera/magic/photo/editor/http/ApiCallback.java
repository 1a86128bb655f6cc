package palma.perfect.makeovercamera.magic.photo.editor.http;

import com.makeup.library.http.DataModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of one API request, delivered on the main thread. success is false when the server could not be
 * reached or sent no data; code and message are the server's.
 */
public abstract class ApiCallback<T> {

    public abstract void onResponse(boolean success, String code, String message, DataModel<T> dataModel);

    Type dataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
