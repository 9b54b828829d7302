package com.brinolor.pool.puntuaciones;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Clase para guardar puntuaciones
 */
public class GestorPuntuaciones {

    private SharedPreferences puntuaciones;
    private SharedPreferences.Editor editorPuntuaciones;
    public static final int nueveBolas = 9;
    public static final int quinceBolas = 15;
    public static final int puntuacionesGuardadas = 5;

    /**
     * Contructor:
     * @param contexto actividad actual para acceder a las preferencias guardadas
     */
    public GestorPuntuaciones(Context contexto){
        puntuaciones = contexto.getSharedPreferences("TetrisPuntuaciones", Context.MODE_PRIVATE);
        this.editorPuntuaciones = puntuaciones.edit();
    }

    /**
     * Añade puntuación a su lista de puntuaciones, solo almacena las cinco mejores
     * @param nivel menu en el que se jugó(nueve bolas, quince bolas)
     * @param puntuacion puntuación a guardar
     * @param tiempo tiempo asociado a la puntuación
     */
    public void setPuntuacion(int nivel,int puntuacion,String tiempo){
        String nombre="";
        int[] puntuacionAct = new int[puntuacionesGuardadas];
        int[] puntuacionNew = new int[puntuacionesGuardadas];
        String[] timeAct = new String[puntuacionesGuardadas];
        String[] timeNew = new String[puntuacionesGuardadas];

        // Any other nivel leaves nombre empty, so it reads and writes the keys "0" to "4".
        if(nivel==nueveBolas){
            nombre="nueve";
        }else if(nivel==quinceBolas){
            nombre="quince";
        }
        for(int i=0;i<puntuacionesGuardadas;i++){
            String nombreP = nombre+i;
            puntuacionAct[i] = puntuaciones.getInt(nombreP,0);
            puntuacionNew[i] = puntuaciones.getInt(nombreP,0);
            // Each time is stored under its score key plus "S", and "0:00" is returned when
            // nothing is stored.
            timeAct[i] = puntuaciones.getString(nombreP+"S","0:00");
            timeNew[i] = puntuaciones.getString(nombreP+"S","0:00");
        }
        // Inserta la puntuación en la primera posición libre o con valor mayor y desplaza el resto
        for(int i=0;i<puntuacionesGuardadas;i++){
            // Lower scores rank first and 0 marks an empty slot. A tie goes after the existing
            // entry. For example, stored [30,45,0,0,0] plus 40 gives [30,40,45,0,0].
            if(puntuacion<puntuacionAct[i]||puntuacionAct[i]==0){
                puntuacionNew[i]=puntuacion;
                timeNew[i]=tiempo;
                // The shift copies from the unchanged puntuacionAct, so the fifth entry falls off
                // the list. This is why the values are read into two arrays.
                for(int j=i+1;j<puntuacionesGuardadas;j++){
                    puntuacionNew[j]=puntuacionAct[j-1];
                    timeNew[j]=timeAct[j-1];
                }
                // Inserts only once. If all five slots hold lower or equal scores, the list is
                // written back unchanged.
                break;
            }
        }
        for(int i=0;i<puntuacionesGuardadas;i++){
            String nombreP = nombre+i;
            this.editorPuntuaciones.putInt(nombreP, puntuacionNew[i]);
            this.editorPuntuaciones.putString(nombreP + "S", timeNew[i]);
        }
        // commit writes synchronously and returns only after the write finishes.
        this.editorPuntuaciones.commit();
    }

    /**
     * Obtiene lista de 5 mejores puntuaciones por nivel
     * @param nivel seleccioonado en el menu
     * @return devuelve las puntuaciones
     */
    public int[] getPuntuacion(int nivel) {
        String nombre="";
        int[] puntuacionAct = new int[puntuacionesGuardadas];

        if (nivel == nueveBolas) {
            nombre = "nueve";
        } else if (nivel == quinceBolas) {
            nombre = "quince";
        }
        for (int i = 0; i < puntuacionesGuardadas; i++) {
            String nombreP = nombre + i;
            puntuacionAct[i] = puntuaciones.getInt(nombreP, 0);
        }
        return puntuacionAct;
    }

    /**
     * Obtiene lista de los tiempos de 5 mejores  puntuaciones por nivel
     * @param nivel seleccioonado en el menu
     * @return devuelve los tiempos en una cadena
     */
    public String[] getPuntuacionS(int nivel) {
        String nombre="";
        String[] timeAct = new String[puntuacionesGuardadas];

        if (nivel == nueveBolas) {
            nombre = "nueve";
        } else if (nivel == quinceBolas) {
            nombre = "quince";
        }
        for (int i = 0; i < puntuacionesGuardadas; i++) {
            String nombreP = nombre + i;
            timeAct[i] = puntuaciones.getString(nombreP+"S","0:00");
        }
        return timeAct;
    }
    /**
     * Reinicia las puntuaciones
     */
    public void resetPuntuacion(){
        String nombre="";
        // Here 1 and 2 only pick the two key prefixes; they are not the nueveBolas or quinceBolas
        // values.
        for(int nivel=1;nivel<=2;nivel++) {
            if (nivel == 1) {
                nombre = "nueve";
            } else if (nivel == 2) {
                nombre = "quince";
            }
            for(int i=0;i<puntuacionesGuardadas;i++){
                String nombreP = nombre+i;
                this.editorPuntuaciones.putInt(nombreP, 0);
                this.editorPuntuaciones.putString(nombreP + "S","0:00");
            }
        }
        this.editorPuntuaciones.commit();
    }
}
