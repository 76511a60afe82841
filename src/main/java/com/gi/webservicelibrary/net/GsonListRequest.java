package com.gi.webservicelibrary.net;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.webservicelibrary.exception.ManageErrorResponseException;
import com.gi.webservicelibrary.exception.ManageOkResponseException;
import com.gi.webservicelibrary.model.AbstractEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

/**
 * Petición cuya respuesta es una lista de objetos transformados mediante gson
 * al tipo indicado.
 * 
 */
public class GsonListRequest<T extends List<? extends AbstractEntity>> extends Request
{

	/**
	 * Etiqueta de log
	 */
	private final static String TAG = GsonListRequest.class.getSimpleName();

	/**
	 * Objeto resultante
	 * 
	 */
	private T object;

	/**
	 * Tipo del objeto resultante
	 * 
	 */
	private Type type;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Tipo del objeto resultante
	 */
	public GsonListRequest(final Type type)
	{
		// type must be the full generic list type, for example one built with Gson's TypeToken.
		// With a raw List class, Gson builds the elements as maps, not entities.
		this.type = type;
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            URL de la petición
	 * @param type
	 *            Tipo del objeto resultante
	 * @throws MalformedURLException
	 */
	public GsonListRequest(final String url, final Type type) throws MalformedURLException
	{
		super(url);
		this.type = type;
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            URL de la petición
	 * @param useOnlyExternalConnection
	 *            Utilizar solo conexión externa
	 * @param type
	 *            Tipo del objeto resultante
	 * @throws MalformedURLException
	 */
	public GsonListRequest(final String url, final boolean useOnlyExternalConnection, final Type type) throws MalformedURLException
	{
		super(url, useOnlyExternalConnection);
		this.type = type;
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            URL de la petición
	 * @param parameters
	 *            Parámetros de la petición
	 * @param type
	 *            Tipo del objeto resultante
	 * @throws MalformedURLException
	 */
	public GsonListRequest(final String url, final Map<String, String> parameters, final Type type) throws MalformedURLException
	{
		super(url, parameters);
		this.type = type;
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            URL de la petición
	 * @param parameters
	 *            Parámetros de la petición
	 * @param useOnlyExternalConnection
	 *            Utilizar solo conexión externa
	 * @param type
	 *            Tipo del objeto resultante
	 * @throws MalformedURLException
	 */
	public GsonListRequest(final String url, final Map<String, String> parameters, final boolean useOnlyExternalConnection, final Type type) throws MalformedURLException
	{
		super(url, parameters, useOnlyExternalConnection);
		this.type = type;
	}

	/**
	 * Método sobreescrito de {@link Request} que realiza el parseo de la
	 * respuesta Ok
	 * 
	 * @param response
	 *            Objeto response con todos los datos necesarios
	 */
	@Override
	protected void manageOkResponse(final Response response) throws ManageOkResponseException
	{
		T result;

		try
		{
			LogUtility.i(TAG, "Petición de lista de promociones realizada con éxito");

			// fromJson with a Type is an unchecked conversion. A type that does not match T only
			// fails, with ClassCastException, where the elements are used. Data with no JSON gives
			// null, which is stored as the result.
			result = getGsonInstance().fromJson(response.data, type);

			LogUtility.i(TAG, "Extracción de información de la lista de promociones realizada con éxito");

			// Se guarda lo recuperado
			this.object = result;

		}
		catch (final JsonSyntaxException e)
		{
			// Only JsonSyntaxException is translated, and its cause is dropped, so this log line
			// is the only trace. Other Gson failures propagate unchanged.
			LogUtility.e(TAG, "Error al parsear la respuesta");

			throw new ManageOkResponseException();

		}
	}

	/**
	 * Método sobreescrito de {@link Request} que trata la respuesta de error.
	 * 
	 * @param response
	 *            Objeto response con todos los datos necesarios
	 */
	@Override
	protected void manageErrorResponse(final Response response) throws ManageErrorResponseException
	{
		// No se realiza ninguna acción
	}

	/**
	 * Devuelve la instancia de Gson
	 * 
	 * @return
	 */
	protected Gson getGsonInstance()
	{
		// A new Gson is created on every call. Subclasses override this to register adapters.
		return new Gson();
	}

	/**
	 * Devuelve el objeto resultante
	 * 
	 * @return
	 */
	public T getObject()
	{
		// This is null until a response parses. A later failed parse keeps the previous result.
		return object;
	}

	/**
	 * Devuelve el tipo del objeto resultante
	 * 
	 * @return
	 */
	public Type getType()
	{
		return type;
	}

}
