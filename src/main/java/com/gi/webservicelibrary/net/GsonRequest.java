package com.gi.webservicelibrary.net;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.webservicelibrary.exception.ManageErrorResponseException;
import com.gi.webservicelibrary.exception.ManageOkResponseException;
import com.gi.webservicelibrary.model.AbstractEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * Petición cuya respuesta es un objeto transformado mediante gson a la clase
 * indicada.
 * 
 */
public class GsonRequest<T extends AbstractEntity> extends Request
{

	/**
	 * Etiqueta de log
	 */
	private final static String TAG = GsonRequest.class.getSimpleName();

	/**
	 * Objeto resultante
	 * 
	 */
	protected T object;

	/**
	 * Tipo del objeto resultante
	 * 
	 */
	protected Class<T> type;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Tipo del objeto resultante
	 */
	public GsonRequest(final Class<T> type)
	{
		// A plain Class is enough here because T is a single entity. Gson resolves nested field
		// types from T's own declarations.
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
	public GsonRequest(final String url, final Class<T> type) throws MalformedURLException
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
	public GsonRequest(final String url, final boolean useOnlyExternalConnection, final Class<T> type) throws MalformedURLException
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
	public GsonRequest(final String url, final Map<String, String> parameters, final Class<T> type) throws MalformedURLException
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
	public GsonRequest(final String url, final Map<String, String> parameters, final boolean useOnlyExternalConnection, final Class<T> type) throws MalformedURLException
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

			// The Class overload returns T directly. Data with no JSON yields null, which is
			// stored as the result.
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
		// This is null until a response parses, and a failed parse keeps the earlier value. object
		// is protected, so subclasses may also set it.
		return object;
	}

	/**
	 * Devuelve el tipo del objeto resultante
	 * 
	 * @return
	 */
	public Class<T> getType()
	{
		return type;
	}

}
