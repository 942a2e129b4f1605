-- Folios por emisor y serie: el último folio tomado y la serie y folio del ERP que lo tomaron.
CREATE TABLE FOLIOS (
	RFC VARCHAR(13) NOT NULL,
	SERIE VARCHAR(25) NOT NULL,
	FOLIO BIGINT DEFAULT 0 NOT NULL,
	SERIE_ERP VARCHAR(25),
	FOLIO_ERP VARCHAR(40),
	PRIMARY KEY (RFC, SERIE)
);
