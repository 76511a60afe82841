/*
 * Serializable base with no members; subclasses inherit only the marker interface and
 * serialVersionUID.
 */
package com.gi.webservicelibrary.model;

import java.io.Serializable;

/**
 * Base de las entidades en las que Gson convierte las respuestas de las peticiones.
 */
public abstract class AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
