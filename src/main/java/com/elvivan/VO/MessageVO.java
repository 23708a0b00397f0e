package com.elvivan.VO;

/**
 * Base de las respuestas que llevan un mensaje; por ahora no agrega campos.
 */
public class MessageVO {
}
