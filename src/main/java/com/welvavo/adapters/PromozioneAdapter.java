/*
 * Fills list rows from an array of Promozione objects. Each row shows the type, the title, a price
 * or discount line, and a thumbnail that Utils.getBitmapFromURL downloads while getView runs.
 * getView inflates the row layout only when no recycled view is passed in, and stores the row's
 * child views in a ViewHolder kept as the view's tag. The constructor keeps the same array and
 * getView indexes it directly by position.
 */
package com.welvavo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.R;
import com.welvavo.classes.Promozione;
import com.welvavo.utils.Utils;

public class PromozioneAdapter extends ArrayAdapter<Promozione> {
	private Promozione[]   promozioni;
	private LayoutInflater inflater;
	private int      resource;
	Bitmap bmImg;

	public PromozioneAdapter(Context context, int resource, Promozione[] objects) { 

		super(context, resource, objects);
		this.resource=resource;
		inflater = LayoutInflater.from(context);
		promozioni=objects;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null ;

		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its four child views are looked up once; recycled rows reuse the tag instead.
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);

			holder = new ViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.logolista) ;
			holder.tipologia = (TextView) convertView.findViewById(R.id.tipologiaPromozione);
			holder.titolo = (TextView) convertView.findViewById(R.id.titoloPromozione);
			holder.sconto  = (TextView) convertView.findViewById(R.id.offertaPromozione);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String tipo = promozioni[position].getTipologia();
		holder.tipologia.setText(tipo);
		holder.titolo.setText(promozioni[position].getTitolo());
		// For the "Articolo" type (any case), the line shows a euro price: the discounted price
		// when it is non-empty, otherwise the full price. Any other type reads prezzo_scontato as
		// a percentage, so "20" shows "Sconto : 20%".
		if(tipo.equalsIgnoreCase("Articolo"))
		{
			if(promozioni[position].getPrezzo_scontato().equalsIgnoreCase(""))
				holder.sconto.setText("Prezzo : "+promozioni[position].getPrezzo()+"\u20ac");
			else
				holder.sconto.setText("Prezzo Scontato : "+promozioni[position].getPrezzo_scontato()+"\u20ac");
		}
		else
			holder.sconto.setText("Sconto : "+promozioni[position].getPrezzo_scontato()+"%");
		// The thumbnail path is built from id and extension, so id 7 with "jpg" ends in
		// thumb/7.jpg. The download blocks getView until it finishes, and a null result leaves the
		// image empty.
		Bitmap bimage = Utils.getBitmapFromURL("http://www.app-service.example/mobile/imgpromozioni/thumb/"+promozioni[position].getId()+"."+ promozioni[position].getEstensione() );

		holder.logo.setImageBitmap(bimage);

		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView  tipologia;
		TextView  titolo;
		TextView  sconto;
	}


}
