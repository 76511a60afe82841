package com.gi.adslibrary.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 Clase base a todos los mediation eventos que se utilizan en la app.

 Ofrece métodos comunes para recuperar los parametros del mediation, algunas constantes comúnes, e indica si el mediation está preparado o no para ser eliminado de memoria.
 */
abstract public class BasicMediationEvent implements IMediationEvent {

    // DEBUG
    private static final String TAG = BasicMediationEvent.class.getSimpleName();

    /**
     * Starts false and changes only through setReadyToClean or a subclass writing this protected
     * field directly.
     */
    protected boolean readyToClean = false;

    //  Constantes para recuperar los parametros.
    private static final String PARAM_SEPARATOR = ";";
    /**
     * Both separators go to String.split, which reads them as regular expressions. They are plain
     * characters now; a replacement such as "|" or "." would need escaping.
     */
    private static final String PARAM_ASIGNATOR = "=";

    /** Recoge todos los parametros de la cadena pasada y devuelve un map con cada parametro:valor
     * Es necesario que los parametros vengan separados por ; y con cada parametro asignado su valor con =. Ej --> id=export;hostname=someName;widht=50;height=30
     * @param parameters Cadena de texto con todos los parametros del mediation-event.
     * @return Devuelve el mapa con todos los parametros y sus valores si todo ha ido correctamente o null en cualquier otro caso.
     */
    public Map<String, String> checkParameters( final String parameters ){
        // Chequeo que la cadena con todos los parametros no sea nula y tenga algo.
        if( parameters != null && parameters.length() > 0 ) {
            // Genero un string con separador ";" y split me enviará un String[] con tantas posiciones como estuvieran separadas por ";".
            String[] strarray = parameters.split( PARAM_SEPARATOR );
            // Chequeo que el string[] no sea nulo y tenga alguna casilla.
            if( strarray != null && strarray.length > 0 ) {
                // Generamos el mapa y guardaremos todos los parametros y sus valores en él.
                Map<String, String> parametersMap = new HashMap<String, String>();
                // Recorro todas las posiciones.
                for( String s : strarray ){
                    // Para cada una de las posiciones, dividimos por el separador de asignación.
                    String temp[] = s.split( PARAM_ASIGNATOR );
                    // Se ignoran las posiciones que no tengan nombre y valor.
                    if( temp != null && temp.length > 1 ) {
                        // La casilla 0 será el nombre del parametro.
                        String param = temp[ 0 ];
                        // La casilla 1 será el valor.
                        String value = temp[ 1 ];
                        // Guardamos en el mapa a un case insensitive. Es decir, los guardamos todos en minusculas.
                        parametersMap.put( param.toLowerCase(), value );
                    }
                }
                // Keys are lowercased and values keep their case. A repeated key keeps its last
                // value ("ID=a;id=b" gives id -> b). A piece without a value is dropped ("id" or
                // "id=" adds nothing), and "id=a=b" stores only "a". Input with no usable pair
                // returns an empty map, not null.
                return parametersMap;
            }
        }
        // Se devuelve null si ha habido algún error.
        return null;
    }

    /** Recoge, del mapa de los parametros, el valor en dicha clave en caso de que sea un entero.
     * @param parameters Mapa de parametros con sus correspondientes valores.
     * @param property Ruta a la propiedad de la cual se desea ver el valor.
     * @return Valor de la propiedad solicitada si fue correcto o 0 en caso de fallo.
     */
    public int getParameterInt( final Map<String, String> parameters, final String property ){
        // 0 is returned both for a missing key and for an unparsable value, so callers cannot tell
        // either case apart from a real 0.
        int valor = 0;
        // The lookup is case-sensitive, so property must be lowercase to match keys built by
        // checkParameters. A null map throws before the try block is reached.
        if( parameters.containsKey( property ) ) {
            try {
                // parseInt rejects spaces (" 50"), decimals ("1.5") and values outside int range
                // ("3000000000"); the exception is printed and 0 is kept.
                valor = Integer.parseInt( parameters.get( property ) );
            } catch( Exception e ){
                e.printStackTrace();
            }
        }
        return valor;
    }

    /** Recoge, del mapa de los parametros, el valor en dicha clave en caso de que sea una cadena.
     * @param parameters Mapa de parametros con sus correspondientes valores.
     * @param property Ruta a la propiedad de la cual se desea ver el valor.
     * @return Valor de la propiedad solicitada si fue correcto o "" en caso de fallo.
     */
    public String getParameterString( final Map<String, String> parameters, final String property ){
        // Returns "" only when the key is absent; a present key returns its value as stored.
        String cadena = "";
        if( parameters.containsKey( property ) ) {
            try {
                cadena = parameters.get( property );
            } catch( Exception e ){
                e.printStackTrace();
            }
        }
        return cadena;
    }

    /** Recoge, del mapa de los parametros, el valor en dicha clave en caso de que sea un boolean.
     * @param parameters Mapa de parametros con sus correspondientes valores.
     * @param property Ruta a la propiedad de la cual se desea ver el valor.
     * @return Valor de la propiedad solicitada si fue correcto o null en caso de fallo.
     */
    public Boolean getParameterBoolean( final Map<String, String> parameters, final String property ){
        if( parameters.containsKey( property ) ) {
            try {
                // parseBoolean does not throw: "true" in any case gives true and anything else
                // gives false. So null means only that the key is absent.
                return Boolean.parseBoolean( parameters.get( property ) );
            } catch( Exception e ){
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Indica si el mediation se cree seguro para ser eliminado de memoria.
     * @return True si el mediation es seguro. False en caso contrario.
     */
    public boolean isReadyToClean() {
        // Only reports the flag; nothing in this class frees memory when it is true.
        return readyToClean;
    }

    /** Indica si el anuncio está listo y es seguro para ser eliminado.
     * @param readyToClean - true si es seguro. false en caso contrario
     */
    public void setReadyToClean(boolean readyToClean) {
        this.readyToClean = readyToClean;
    }

    /*
     * Funciones de IMediationEvent.
     */
    public abstract String getPublisher();
    /**
     * Each subclass gives its own result here: some return true, others false.
     */
    public abstract boolean cleanAds();
}
