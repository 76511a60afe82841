package com.gi.webservicelibrary.net;

/**
 * Respuesta de una petición: el cuerpo recibido como texto.
 */
public class Response {

	public String data;
}
