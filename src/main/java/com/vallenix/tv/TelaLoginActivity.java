/*
 * Checks a CPF against a login service and downloads that user's channel playlist before opening
 * the player. onCreate reads the stored provider id and logo name, loads the logo over HTTP, and,
 * if a CPF was saved earlier, validates it at once and starts TarefaBaixarLista without waiting
 * for a click. Otherwise the login button runs the same check. ValidaCliente sets the shared
 * status_login flag, which both paths test before starting the task. The task fills the static
 * ListaCanais.Lista, then opens either the player or the no-connection screen and closes this one.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class TelaLoginActivity extends Activity {
	
	// Controles
	Button btn_login;
	/**
	 * The text of campo_cpf is used as both the user name and the password in every request and in
	 * the saved credentials.
	 */
	EditText campo_cpf;
	TextView label_cpf;
	CheckBox check_salva_senha;
	ProgressBar pb;
	
	/**
	 * Filled from the first two '|' fields of the config_provedor file; both stay empty when that
	 * file is missing.
	 */
	String id_provedor = "";
	String logo_provedor = "";
	/**
	 * Holds the logo download stream only between opening and closing it in CarregaLogoProvedor.
	 */
	InputStream is=null;
	
	// Status
	Boolean status_login;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.tela_login);		
		// Allows network I/O on the main thread, which CarregaLogoProvedor and ValidaCliente
		// perform synchronously from onCreate and from the click handler.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		label_cpf = findViewById(R.id.label_cpf);
		btn_login = findViewById(R.id.btn_login);
		campo_cpf = findViewById(R.id.campo_cpf);
		check_salva_senha = findViewById(R.id.check_salvar_senha);
		pb = findViewById(R.id.progressBar2);
		// A stored line "12|logo.png" gives id "12" and logo "logo.png"; a missing file gives "",
		// which splits to one empty element, so the length check keeps index 1 from being read.
		String[] provedor_logo = LerProvedor().split("\\|");
		id_provedor = provedor_logo[0];
		logo_provedor = provedor_logo.length > 1 ? provedor_logo[1] : "";
		
		try
		 {
			CarregaLogoProvedor();
		 }
		 catch(Exception ee){}
		
		// Set before validation because ValidaCliente leaves the flag untouched when the reply is
		// neither "1" nor "0" or the request fails.
		status_login = false;
				
		// A non-empty saved line exists only after a successful login with the save box ticked;
		// LimpaUsuarioSenha empties the file, so this read then returns "".
		if(!LerUsuarioSenha().equals("")){
			
			String cpf_senha = LerUsuarioSenha();
			// The stored form is "cpf|cpf", so only the first field is needed.
			String[] split = cpf_senha.split("\\|");
			campo_cpf.setText(split[0]);
			ValidaCliente(campo_cpf.getText().toString(),campo_cpf.getText().toString(),id_provedor);
			// On auto-login the form is hidden and only the progress bar shows while the task
			// runs; the click listener below is still attached.
			if(status_login){
				TarefaBaixarLista tarefa = new TarefaBaixarLista(); 
				tarefa.execute();
				label_cpf.setVisibility(View.GONE);
				campo_cpf.setVisibility(View.GONE);
				btn_login.setVisibility(View.GONE);
				check_salva_senha.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ValidaCliente(campo_cpf.getText().toString(),campo_cpf.getText().toString(),id_provedor);
				
				if(status_login){
				    // Disabling the button keeps a second tap from starting another download that
				    // would append to the same static list.
				    btn_login.setText("Carregando...");
				    btn_login.setEnabled(false);
				    TarefaBaixarLista task = new TarefaBaixarLista();
				    
				    // Saving or clearing happens before the task starts, so the choice persists
				    // even if the download later fails.
				    if(check_salva_senha.isChecked())
				    {
				    	SalvaUsuarioSenha(campo_cpf.getText().toString(),campo_cpf.getText().toString());
				    }
				    else
				    {
				    	LimpaUsuarioSenha();
				    }
				    
				    task.execute();					    
				}
				else{
					
					// Also shown when the request fails or the reply is not "1", since
					// status_login then stays false.
					Popup("CPF inválido!");
				}
			}
		});
		
	}
	
	
	/**
	 * Fetches the file named by logo_provedor and shows it in imageView2; any failure is printed,
	 * and the image view is left unchanged.
	 */
	public void CarregaLogoProvedor() 
	 {
	 
	  try
	  {
	    ImageView i = findViewById(R.id.imageView2);
	    is = (InputStream)new URL("http://portal.example/"+logo_provedor).getContent();
	    Drawable d = Drawable.createFromStream(is,"src name");
	    i.setImageDrawable(d);
	    is.close();
	  }
	  catch (Exception e) 
	  {
	    e.printStackTrace();
	  }
	 
	 }

	
	
	/**
	 * Sends user and password URL-encoded and the provider id as is, then reads the whole reply
	 * into one string. "1" marks success and also sets VideoViewActivity.canalInicial to 2. "0"
	 * marks failure. Any other reply, or an I/O error, leaves status_login as it was.
	 */
	public void ValidaCliente(String usuario, String senha, String id_provedor) 
	{	
		try 
		{
			  URL url = new URL("http://portal.example/ativacao/php/mobile/login_cliente.php?usuario="+URLEncoder.encode(usuario,"UTF-8")+"&senha="+URLEncoder.encode(senha,"UTF-8")+"&id_provedor="+id_provedor);
			  
			  HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
				
				BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
	            StringBuilder responseStrBuilder = new StringBuilder();

	            String inputStr;
	            while ((inputStr = streamReader.readLine()) != null)
	                responseStrBuilder.append(inputStr);
	            
	            urlConnection.disconnect();
	         
	            // Reply lines are joined without separators, so "1" followed by a line break still
	            // compares equal to "1".
	            if(responseStrBuilder.toString().equals("1")){
	         
	            	VideoViewActivity.canalInicial = 2;
	            	status_login = true;
	            	
	            }
	            else if(responseStrBuilder.toString().equals("0")){
	            
	            	status_login = false;
	            	
	            }
		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the playlist on a plain background thread into ListaCanais.Lista; errors are
	 * caught and dropped, so a failure looks the same as an empty list.
	 */
	private void GetLista(final String cpf, final String senha) 
	{
		  Thread thread = new Thread(new Runnable() {
		    @Override
		    public void run() {
		      try {
		    	// Cleared first so the lines appended below don't follow an earlier download's
		    	// content.
		    	ListaCanais.Lista = "";
		        try 
	            {
	              URL url = new URL("http://portal.example:8555/get.php?username="+cpf+"&password="+senha+"&type=m3u&output=mpegts");
	              
	              HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    			BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
	    			
	    			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

	                String inputStr;
	                while ((inputStr = streamReader.readLine()) != null)
	                    ListaCanais.Lista += inputStr;
	                
	    			urlConnection.disconnect();
	    			
	            }
	            catch(Exception ee)
	            {
	               String erroteste = ee.getMessage().toString();
	            }
		      }
		      catch(Exception ee)
		      {
		         String erroteste = ee.getMessage().toString();
		      }
		    }

		  });

		  thread.start();

 
	}
	
	
	/**
	 * Runs the playlist download off the UI thread and picks the next screen from the outcome:
	 * null means failure, "" means success.
	 */
	class TarefaBaixarLista extends AsyncTask<Void, Void, String> {
		  
		private String cpf = "";
		  private String senha = "";

		  @Override
		  protected void onPreExecute() {		    
		    // Runs on the UI thread, so the list reset and the reads of campo_cpf happen here;
		    // doInBackground then uses only these copies.
		    ListaCanais.Lista = "";
		    cpf = campo_cpf.getText().toString();		    
		    senha = campo_cpf.getText().toString();
		  }

		  @Override
		  protected String doInBackground(Void... params) {
		    try{//http://ip:port/get.php?username=user&password=pass&type=m3u&output=mpegts    	 		   
			    URL url = new URL("http://portal.example:8555/get.php?username="+URLEncoder.encode(cpf,"UTF-8")+"&password="+URLEncoder.encode(senha,"UTF-8")+"&type=m3u&output=mpegts");
			    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			    InputStream in = urlConnection.getInputStream(); 
		        
		        
		        // ler resposta do webservice
		        BufferedReader reader = null;
		        try 
		        {
		            reader = new BufferedReader(new InputStreamReader(in));
		            String line = null;
		            while ((line = reader.readLine()) != null) 
		            {
		            	// Lines are joined with no line break, so the stored playlist text keeps
		            	// no line structure.
		            	ListaCanais.Lista += line;
		            }
		        } 
		        catch (IOException e) 
		        {
		            e.printStackTrace();
		            // A read error aborts with null, which onPostExecute turns into the
		            // no-connection screen; the finally block still closes the reader.
		            return null;
		        } 
		        finally 
		        {
		            if (reader != null) {
		                try {
		                    reader.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        }
	   	  
		    }catch(Exception ex)
		     {
		    	ex.printStackTrace();		    	 
		    	// Covers URL, encoding and connection failures, including the IOException
		    	// getInputStream throws for an HTTP error status.
		    	return null;
		     }  
			
		    // An empty body also counts as success.
		    return "";
		  }

		  @Override
		  protected void onPostExecute(String result) {
		    
			  // Either way the login screen finishes, so going back from the next screen does not
			  // return here.
			  Intent proximaTela = new Intent(TelaLoginActivity.this,
						result == null ? TelaSemConexao.class : VideoViewActivity.class);
				TelaLoginActivity.this.startActivity(proximaTela);
				TelaLoginActivity.this.finish();
		  }
		 }
	
	public void GetCanal(String categoria, String cpf_url) {
		

	}
	
	/**
	 * Shows a modal message titled "PLAYER"; the OK listener does nothing beyond the dialog's own
	 * dismissal.
	 */
	public void Popup(String texto){
		//Montar o Popup aqui...
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 
				 //define a mensagem
			        builder.setMessage(texto);
			         
			        //define um botão como positivo
			        builder.setTitle("PLAYER");
			        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface arg0, int arg1) {
			         //Então Sim
				}
			        });
			       
			        AlertDialog alerta = builder.create();
			        alerta.show();
	}
	
	// TRATAMENTO DE LOCAL (usuário / senha e provedor) ------------------------
	
	public void SalvaUsuarioSenha(String usuario, String senha){
		
		// Written as one line "usuario|senha", replacing any previous content, in the format
		// onCreate splits on '|'.
		String usuario_senha = usuario+"|"+senha;
		
		FileOutputStream fOut;
		try {
			fOut = openFileOutput("config_usuario_senha_", MODE_PRIVATE);
			fOut.write(usuario_senha.getBytes());
			fOut.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * Returns the first line of the credentials file, or "" when the file is missing, unreadable
	 * or empty, since readLine then gives null.
	 */
	public String LerUsuarioSenha(){
		
		 //Objeto que armazena o conteúdo é uma String comum
		String arquivo = new String();
	    
		try {

	       	//Abre o arquivo
	       	FileInputStream streamIn = openFileInput("config_usuario_senha_");
	       	//Trasforma FileInputStream em InputStreamReader
	       	InputStreamReader tratadorLeitura = new InputStreamReader(streamIn);
	       	//Objeto que traz o conteudo para nosso programa
	       	BufferedReader leitor = new BufferedReader(tratadorLeitura);
               
	       	//Recebe o texto do arquivo com a função readLine();
               	arquivo = leitor.readLine();
	       	//Fecha o arquivo
	       	streamIn.close();   
           }
           catch (IOException e) {
               e.printStackTrace();
           }

	    
		return arquivo == null ? "" : arquivo;
	}
	
	/**
	 * Empties the file rather than deleting it, so a later read yields "" and auto-login is
	 * skipped.
	 */
	public void LimpaUsuarioSenha(){
		FileOutputStream fOut;
		try {
			fOut = openFileOutput("config_usuario_senha_", MODE_PRIVATE);
			fOut.write("".getBytes());
			fOut.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same reading rule as LerUsuarioSenha, applied to config_provedor, which onCreate splits as
	 * "id|logo".
	 */
	public String LerProvedor(){
		
		 //Objeto que armazena o conteúdo é uma String comum
		String arquivo = new String();
	    
		try {

	       	//Abre o arquivo
	       	FileInputStream streamIn = openFileInput("config_provedor");
	       	//Trasforma FileInputStream em InputStreamReader
	       	InputStreamReader tratadorLeitura = new InputStreamReader(streamIn);
	       	//Objeto que traz o conteudo para nosso programa
	       	BufferedReader leitor = new BufferedReader(tratadorLeitura);
               
	       	//Recebe o texto do arquivo com a função readLine();
               	arquivo = leitor.readLine();
	       	//Fecha o arquivo
	       	streamIn.close();   
           }
           catch (IOException e) {
               e.printStackTrace();
           }

	    
		return arquivo == null ? "" : arquivo;
	}	
	
	// CLASSE LISTA CANAIS -----------------------------------------------------
	
	public static class ListaCanais
	{
		/**
		 * Static so the downloaded playlist outlives this activity after finish; it is reset
		 * before each download.
		 */
		public static String Lista = "";
	}
}
